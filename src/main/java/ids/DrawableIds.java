package ids;

import com.dalvotix.fun.ceri.R;

/** Drawables of the details page. */
public final class DrawableIds {
    public static final int placeholder = R.drawable.commons_image_placeholder;
}
