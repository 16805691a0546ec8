package app.base;

import com.dalvotix.fun.ceri.R;

/** Text of the price label. */
public final class ModuleStrings {
    public static final int videoPrice = R.string.commons_video_price;
}
