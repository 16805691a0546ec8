package ne;

import com.dalvotix.fun.ceri.R;

/** Colours of the app's toolbar. */
public final class ColorIds {
    public static final int defaultTitleColor = R.color.fy_toolbar_title;
}
