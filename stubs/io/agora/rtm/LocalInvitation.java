/* Stand-in for Agora RTM 1.x (io.agora.rtm): not the real library. Signalling goes through the
 * app's backend stand-in (see RtmClient). */
package io.agora.rtm;

/** A call invitation this client sends; made by RtmCallManager.createLocalInvitation. */
public class LocalInvitation {
    private final String calleeId;
    private String content = "";
    private String channelId = "";
    private String response = "";

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getResponse() {
        return response;
    }

    void setResponse(String response) {
        this.response = response;
    }
}
