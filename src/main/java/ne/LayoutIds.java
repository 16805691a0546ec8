package ne;

import com.dalvotix.fun.ceri.R;

/** Layout the toolbar inflates into itself. */
public final class LayoutIds {
    public static final int toolbarLayout = R.layout.toolbar_layout;
}
