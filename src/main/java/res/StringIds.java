package res;

import com.dalvotix.fun.ceri.R;

/** Strings of the price helpers. */
public final class StringIds {
    public static final int videoPrice = R.string.commons_video_price;
}
