/*
 * Maps the names used by the chat and call-status code to the app's R.string ids. Several names
 * are aliases that resolve to one resource.
 */
package app.config;

import com.dalvotix.fun.ceri.R;

/** Strings of the chat, the conversation list and the call-status rows. */
public final class AppStrings {
    public static final int picture = R.string.im_picture;
    public static final int giftFormat = R.string.im_gift_format;
    public static final int tagGift = R.string.im_tag_gift;
    public static final int tagVoice = R.string.im_tag_voice;
    public static final int tagVideoCall = R.string.im_tag_video_call;
    public static final int messageRecalledTip = R.string.im_message_recalled;
    /**
     * The call_* and app_video_status_* names overlap. For example, call_duration and
     * app_video_status_duration both point to im_call_duration.
     */
    public static final int call_my_hang_up = R.string.im_call_my_hang_up;
    public static final int call_other_hang_up = R.string.im_call_other_hang_up;
    public static final int call_not_pick_up = R.string.im_call_not_pick_up;
    public static final int call_duration = R.string.im_call_duration;
    public static final int call_user_busy = R.string.im_call_user_busy;
    public static final int call_user_off = R.string.im_call_user_off;
    public static final int call_user_restricted = R.string.im_call_user_restricted;
    public static final int call_status_default = R.string.im_call_status_default;
    /**
     * app_video_status_hangup and HANG_UP both resolve to im_hang_up, while call_my_hang_up has
     * its own resource.
     */
    public static final int app_video_status_hangup = R.string.im_hang_up;
    public static final int app_video_status_other_hangup = R.string.im_call_other_hang_up;
    public static final int app_video_status_duration = R.string.im_call_duration;
    public static final int app_video_status_user_busy = R.string.im_call_user_busy;
    public static final int app_video_status_user_off = R.string.im_call_user_off;
    public static final int app_video_status_net_err = R.string.im_call_net_error;
    public static final int app_video_status_call_again = R.string.im_call_again;
    /**
     * The upper-case names repeat earlier ids: CALL_NOT_PICK_UP equals call_not_pick_up, and
     * NET_ERROR equals app_video_status_net_err.
     */
    public static final int CALL_NOT_PICK_UP = R.string.im_call_not_pick_up;
    public static final int HANG_UP = R.string.im_hang_up;
    public static final int NET_ERROR = R.string.im_call_net_error;
    public static final int errorMessage = R.string.im_error_message;
    public static final int message_charge_tip = R.string.im_message_charge_tip;
    public static final int officialName = R.string.im_official_name;
    public static final int relation_success = R.string.im_relation_success;
}
