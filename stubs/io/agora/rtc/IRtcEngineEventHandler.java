/* Stand-in for Agora RTC 3.x (io.agora.rtc): not the real library. Channel membership comes from
 * the app's backend stand-in (see RtcEngine). */
package io.agora.rtc;

/** Engine events; every method is an empty default for the app to override. */
public abstract class IRtcEngineEventHandler {
    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
        public int receivedBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int rxStreamType;
    }

    public void onConnectionStateChanged(int state, int reason) {}

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onUserJoined(int uid, int elapsed) {}

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}

    public void onRemoteVideoStats(RemoteVideoStats stats) {}

    public void onUserMuteVideo(int uid, boolean muted) {}

    public void onUserOffline(int uid, int reason) {}

    public void onConnectionLost() {}

    public void onError(int err) {}

    public void onWarning(int warn) {}

    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {}

    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {}

    public void onNetworkTypeChanged(int type) {}

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
}
