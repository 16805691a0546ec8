/*
 * Lists the five binding layouts of the video chat module under their own resource names. The four
 * activity layouts also appear in LayoutRes, two of them under other field names;
 * fuya_video_item_tag appears only here.
 */
package app.videochat;

import com.dalvotix.fun.ceri.R;

/** Binding layouts of the video chat module (its DataBinderMapperImpl). */
public final class VideoChatResources {
    public static final int fuya_video_activity_call = R.layout.fuya_video_activity_call;
    public static final int fuya_video_activity_called = R.layout.fuya_video_activity_called;
    public static final int fuya_video_activity_settlement = R.layout.fuya_video_activity_settlement;
    public static final int fuya_video_activity_video_chat = R.layout.fuya_video_activity_video_chat;
    public static final int fuya_video_item_tag = R.layout.fuya_video_item_tag;
}
