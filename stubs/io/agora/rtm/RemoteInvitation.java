/* Stand-in for Agora RTM 1.x (io.agora.rtm): not the real library. Signalling goes through the
 * app's backend stand-in (see RtmClient). */
package io.agora.rtm;

/** A call invitation another user sent to this client. */
public class RemoteInvitation {
    private final String callerId;
    private final String channelId;
    private final String content;
    private String response = "";

    RemoteInvitation(String callerId, String channelId, String content) {
        this.callerId = callerId;
        this.channelId = channelId;
        this.content = content;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    /** Empty until the callee sets its answer text before accepting or refusing. */
    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
