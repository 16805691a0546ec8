/*
 * Maps the video chat strings to shorter field names, each equal to the app's R.string id for that
 * resource. Several field names differ from their resource names, so look up the right-hand side
 * before renaming or reusing a field.
 */
package app.videochat;

import com.dalvotix.fun.ceri.R;

/** Strings of the video chat screens. */
public final class StringRes {
    /**
     * authRequired, joinFailed and noData each drop the resource's prefix but keep its meaning in
     * the name.
     */
    public static final int authRequired = R.string.fuya_video_auth_required;
    public static final int call_cancel = R.string.fuya_video_call_cancel;
    public static final int call_result_hangup = R.string.fuya_video_call_result_hangup;
    public static final int call_tip = R.string.fuya_video_call_tip;
    public static final int fuya_video_hang_up_content = R.string.fuya_video_hang_up_content;
    public static final int fuya_video_waiting = R.string.fuya_video_waiting;
    public static final int joinFailed = R.string.fuya_video_join_failed;
    public static final int noData = R.string.fuya_video_no_data;
    /**
     * secondaryTip points at fuya_video_blocked, a resource not named after the field.
     */
    public static final int secondaryTip = R.string.fuya_video_blocked;
    public static final int confirm = R.string.fuya_video_confirm;
    public static final int cancel = R.string.fuya_video_cancel;
    public static final int updatePrompt = R.string.fuya_video_update_prompt;
    public static final int update = R.string.fuya_video_update;
    /**
     * VideoChatViewModel.cancelCall posts this id through intLiveData once the report request
     * succeeds.
     */
    public static final int reported = R.string.fuya_video_reported;
    public static final int perMinute = R.string.fuya_video_per_minute;
    public static final int follow = R.string.fuya_video_follow;
    public static final int following = R.string.fuya_video_following;
    public static final int micOn = R.string.fuya_video_mic_on;
    public static final int micOff = R.string.fuya_video_mic_off;
    public static final int speakerOn = R.string.fuya_video_speaker_on;
    public static final int speakerOff = R.string.fuya_video_speaker_off;
    public static final int later = R.string.fuya_video_later;
}
