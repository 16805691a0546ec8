/*
 * Re-exports four layout ids. fuya_activity_video_call and activitySettlement point at resources
 * whose names differ from the field names, so search by the resource name.
 */
package app.videochat;

import com.dalvotix.fun.ceri.R;

/** Layouts of the video chat screens. */
public final class LayoutRes {
    public static final int fuya_activity_video_call = R.layout.fuya_video_activity_call;
    public static final int activitySettlement = R.layout.fuya_video_activity_settlement;
    public static final int fuya_video_activity_called = R.layout.fuya_video_activity_called;
    public static final int fuya_video_activity_video_chat = R.layout.fuya_video_activity_video_chat;
}
