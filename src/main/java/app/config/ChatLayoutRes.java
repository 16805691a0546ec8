package app.config;

import com.dalvotix.fun.ceri.R;

/** Layouts of the message tab, the chat screen and its rows, and the feedback screen. */
public final class ChatLayoutRes {
    public static final int itemConversation = R.layout.message_item_conversation;
}
