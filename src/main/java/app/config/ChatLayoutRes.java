/*
 * Maps chat layout names to the app's R.layout ids, one id for each name. Row layouts come in
 * receive and send pairs, except receive_video, the tip row and the question list.
 */
package app.config;

import com.dalvotix.fun.ceri.R;

/** Layouts of the message tab, the chat screen and its rows, and the feedback screen. */
public final class ChatLayoutRes {
    /**
     * This is the only name taken from the message_ layouts; every other name uses an im_ layout.
     */
    public static final int itemConversation = R.layout.message_item_conversation;
    public static final int receive_text = R.layout.im_row_receive_text;
    public static final int send_text = R.layout.im_row_send_text;
    public static final int item_receive_image = R.layout.im_row_receive_image;
    public static final int send_image = R.layout.im_row_send_image;
    public static final int item_receive_gift = R.layout.im_row_receive_gift;
    public static final int send_gift = R.layout.im_row_send_gift;
    /**
     * In the call rows, item_video_call_status is the receive-side layout and call_status the
     * send-side one.
     */
    public static final int item_video_call_status = R.layout.im_row_receive_call;
    public static final int call_status = R.layout.im_row_send_call;
    public static final int receive_video = R.layout.im_row_receive_video;
    public static final int receive_voice = R.layout.im_row_receive_voice;
    public static final int send_voice = R.layout.im_row_send_voice;
    public static final int item_question_list = R.layout.im_row_questions;
    public static final int message_tip = R.layout.im_row_tip;
    public static final int itemFeedbackQuestion = R.layout.im_item_feedback_question;
    public static final int activity_chat = R.layout.im_activity_chat;
    public static final int chat_input = R.layout.im_chat_input;
    public static final int activity_feed_back = R.layout.im_activity_feed_back;
}
