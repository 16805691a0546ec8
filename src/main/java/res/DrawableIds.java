/*
 * Maps the image-loading and price helpers' drawable names to app resource ids; placeholder and
 * fallback share one drawable, as do priceIcon and labelIcon.
 */
package res;

import com.dalvotix.fun.ceri.R;

/** Drawables of the image-loading and price helpers. */
public final class DrawableIds {
    public static final int placeholder = R.drawable.commons_image_placeholder;
    public static final int fallback = R.drawable.commons_image_placeholder;
    public static final int priceIcon = R.drawable.commons_diamond;
    public static final int labelIcon = R.drawable.commons_diamond;
}
