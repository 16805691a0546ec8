package ne;

import com.dalvotix.fun.ceri.R;

/** Icons of the toolbar. */
public final class DrawableIds {
    public static final int defaultLeftIcon = R.drawable.toolbar_back;
}
