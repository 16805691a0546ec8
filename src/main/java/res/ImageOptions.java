/*
 * Exposes the gift countdown's background colour resource id under a local name.
 */
package res;

import com.dalvotix.fun.ceri.R;

/** Colours (gift countdown). */
public final class ImageOptions {
    public static final int timebg = R.color.gift_count_bg;
}
