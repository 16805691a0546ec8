/* Stand-in for Agora RTC 3.x (io.agora.rtc): not the real library. Channel membership comes from
 * the app's backend stand-in (see RtcEngine). */
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int STREAM_FALLBACK_OPTION_AUDIO_ONLY = 2;

    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_FAILED = 5;

    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    public static final int CONNECTION_CHANGED_BANNED_BY_SERVER = 3;
    public static final int CONNECTION_CHANGED_JOIN_FAILED = 4;
    public static final int CONNECTION_CHANGED_INVALID_TOKEN = 8;
    public static final int CONNECTION_CHANGED_TOKEN_EXPIRED = 9;

    public static final int USER_OFFLINE_QUIT = 0;
    public static final int ERR_TOKEN_EXPIRED = 109;
    public static final int ERR_INVALID_TOKEN = 110;
}
