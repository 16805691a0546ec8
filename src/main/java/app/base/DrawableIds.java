package app.base;

import com.dalvotix.fun.ceri.R;

/** Icon of the price label. */
public final class DrawableIds {
    public static final int priceIcon = R.drawable.commons_diamond;
}
