package app;

import com.dalvotix.fun.ceri.R;

/** Drawables of the mine tab. */
public final class Dimens {
    public static final int avatarPlaceholder = R.drawable.commons_avatar;
    public static final int diamondsBackground = R.drawable.mine_diamonds_bg;
}
