package ne;

import com.dalvotix.fun.ceri.R;

/** Layouts of the app's toolbar. */
public final class LayoutIds {
    public static final int toolbarLayout = R.layout.fy_layout_toolbar;
}
