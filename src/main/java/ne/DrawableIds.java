package ne;

import com.dalvotix.fun.ceri.R;

/** Drawables of the app's toolbar. */
public final class DrawableIds {
    public static final int defaultLeftIcon = R.drawable.fy_toolbar_back;
}
