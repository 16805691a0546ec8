package details;

import com.dalvotix.fun.ceri.R;

/** Placeholders of the media and tag items. */
public final class DrawableIds {
    public static final int coverPlaceholder = R.drawable.commons_image_placeholder;
    public static final int tagPlaceholder = R.drawable.details_tag;
}
