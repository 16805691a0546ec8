package app.gift.res;

import com.dalvotix.fun.ceri.R;

/** Drawables of the gift panel. */
public final class DrawableRes {
    public static final int popupBackground = R.drawable.gift_popup_bg;
}
