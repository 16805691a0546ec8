package fuya.home;

import com.dalvotix.fun.ceri.R;

/** Item layouts of the home lists. */
public final class LayoutRes {
    public static final int item_popular_user = R.layout.home_item_popular_user;
    public static final int item_focus_user = R.layout.home_item_focus_user;
}
