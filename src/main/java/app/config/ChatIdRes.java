/*
 * Maps the names the chat code looks views up by to the app's R.id values. Some names are aliases,
 * so two names can find the same view or tag slot.
 */
package app.config;

import com.dalvotix.fun.ceri.R;

/** View ids of the chat rows, the chat and feedback screens. */
public final class ChatIdRes {
    public static final int tv_time_stamp = R.id.im_tv_time_stamp;
    public static final int fl_container = R.id.im_fl_container;
    public static final int iv_portrait = R.id.im_iv_portrait;
    public static final int iv_status = R.id.im_iv_status;
    public static final int iv_extra = R.id.im_iv_extra;
    public static final int tv_content = R.id.im_tv_content;
    public static final int tv_text = R.id.im_tv_text;
    public static final int iv_image = R.id.im_iv_image;
    public static final int iv_gift = R.id.im_iv_gift;
    public static final int tv_gift_content = R.id.im_tv_gift_content;
    public static final int tv_status = R.id.im_tv_status;
    public static final int tv_tip_content = R.id.im_tv_tip_content;
    public static final int iv_video_cover = R.id.im_iv_video_cover;
    public static final int iv_video_play = R.id.im_iv_video_play;
    public static final int iv_voice_play = R.id.im_iv_voice_play;
    public static final int tv_voice_duration = R.id.im_tv_voice_duration;
    public static final int layout_voice = R.id.im_layout_voice;
    public static final int iv_play = R.id.im_iv_play;
    public static final int tv_duration = R.id.im_tv_duration;
    public static final int layout = R.id.im_layout;
    public static final int rv_questions = R.id.im_rv_questions;
    public static final int title = R.id.im_title;
    public static final int tvQuestion = R.id.im_tv_question;
    /**
     * tvAnswer resolves to im_title, the same id as title, so a lookup by either name finds the
     * same view in a layout.
     */
    public static final int tvAnswer = R.id.im_title;
    public static final int tvReply = R.id.im_tv_reply;
    public static final int recycler_view = R.id.im_recycler_view;
    public static final int input_text = R.id.im_input_text;
    public static final int clearIcon = R.id.im_clear_icon;
    public static final int sendIcon = R.id.im_send_icon;
    /** Tag keys that mark an image view as showing a chat photo. */
    public static final int tag_photo = R.id.im_tag_photo;
    /**
     * photo_tag repeats tag_photo's id, so setting or reading a tag under either key uses the same
     * tag slot on a view.
     */
    public static final int photo_tag = R.id.im_tag_photo;
}
