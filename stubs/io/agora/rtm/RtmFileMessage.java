/* Stand-in for Agora RTM 1.x (io.agora.rtm): not the real library. Signalling goes through the
 * app's backend stand-in (see RtmClient). */
package io.agora.rtm;

/** Media messages are never delivered by the stand-in; the type is in the listener's signature. */
public class RtmFileMessage extends RtmMessage {
    public RtmFileMessage(String text) {
        super(text);
    }
}
