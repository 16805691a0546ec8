/*
 * Exposes the gift countdown's circular background drawable id under a local name.
 */
package res;

import com.dalvotix.fun.ceri.R;

/** Drawables (gift countdown). */
public final class DrawableRes {
    public static final int lucky_bg_circle = R.drawable.gift_lucky_bg_circle;
}
