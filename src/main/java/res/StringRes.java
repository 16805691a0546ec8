package res;

import com.dalvotix.fun.ceri.R;

/** Strings of the home tabs. */
public final class StringRes {
    public static final int home_focus_tab_recommend = R.string.home_focus_tab_recommend;
    public static final int home_focus_tab_follow = R.string.home_focus_tab_follow;
}
