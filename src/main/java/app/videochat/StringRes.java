package app.videochat;

import com.dalvotix.fun.ceri.R;

/** Strings of the video chat screens. */
public final class StringRes {
    public static final int authRequired = R.string.fuya_video_auth_required;
    public static final int call_cancel = R.string.fuya_video_call_cancel;
    public static final int call_result_hangup = R.string.fuya_video_call_result_hangup;
    public static final int call_tip = R.string.fuya_video_call_tip;
    public static final int fuya_video_hang_up_content = R.string.fuya_video_hang_up_content;
    public static final int fuya_video_waiting = R.string.fuya_video_waiting;
    public static final int joinFailed = R.string.fuya_video_join_failed;
    public static final int noData = R.string.fuya_video_no_data;
    public static final int secondaryTip = R.string.fuya_video_blocked;
    public static final int confirm = R.string.fuya_video_confirm;
    public static final int cancel = R.string.fuya_video_cancel;
    public static final int updatePrompt = R.string.fuya_video_update_prompt;
    public static final int update = R.string.fuya_video_update;
    public static final int later = R.string.fuya_video_later;
}
