package home;

import com.dalvotix.fun.ceri.R;

/** Image resources of the home cards: avatar placeholder and the call mark. */
public final class ColorRes2 {
    public static final int avatarPlaceholder = R.drawable.home_avatar_placeholder;
    public static final int decorationIcon = R.drawable.home_call_icon;
}
