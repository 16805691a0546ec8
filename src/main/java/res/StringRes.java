package res;

import com.dalvotix.fun.ceri.R;

/** Texts (home tabs, gift countdown). */
public final class StringRes {
    public static final int home_focus_tab_recommend = R.string.home_focus_tab_recommend;
    public static final int home_focus_tab_follow = R.string.home_focus_tab_follow;
    public static final int lucky_draw = R.string.gift_lucky_draw;
    public static final int to_challenge = R.string.gift_to_challenge;
}
