package ne;

import com.dalvotix.fun.ceri.R;

/** Colours of the toolbar. */
public final class ColorIds {
    public static final int defaultTitleColor = R.color.toolbar_title;
}
