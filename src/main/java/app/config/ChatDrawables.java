package app.config;

import com.dalvotix.fun.ceri.R;

/** Drawables of the chat screens. */
public final class ChatDrawables {
    public static final int systemAvatar = R.drawable.commons_avatar;
    public static final int defaultAvatar = R.drawable.commons_avatar;
}
