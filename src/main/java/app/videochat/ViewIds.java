/*
 * Re-exports view ids of the video chat screens. Most fields keep their resource names, so only
 * the renamed ones need care.
 */
package app.videochat;

import com.dalvotix.fun.ceri.R;

/** View ids of the video chat screens. */
public final class ViewIds {
    public static final int fuya_video_call_header_bg = R.id.fuya_video_call_header_bg;
    public static final int fuya_video_call_waiting = R.id.fuya_video_call_waiting;
    /**
     * ivRecharge is the id fuya_video_settlement_more, not a resource named for recharging.
     */
    public static final int ivRecharge = R.id.fuya_video_settlement_more;
    /**
     * rvTags is the settlement tag list, fuya_video_settlement_tags.
     */
    public static final int rvTags = R.id.fuya_video_settlement_tags;
    public static final int fuya_video_full = R.id.fuya_video_full;
    public static final int fuya_video_small = R.id.fuya_video_small;
    public static final int fuya_video_chat_gift_panel = R.id.fuya_video_chat_gift_panel;
    public static final int fuya_video_chat_gift_shower = R.id.fuya_video_chat_gift_shower;
}
