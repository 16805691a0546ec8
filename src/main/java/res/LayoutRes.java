/*
 * Gives the home screens' fragment layouts and the recommend activity layout local constant names,
 * each pointing at an R.layout id of the app.
 */
package res;

import com.dalvotix.fun.ceri.R;

/** Layouts of the home screens. */
public final class LayoutRes {
    public static final int HOME_FRAGMENT = R.layout.home_fragment;
    public static final int popularFragment = R.layout.home_popular_fragment;
    public static final int home_like_layout = R.layout.home_like_fragment;
    public static final int activity_recommend_fuya = R.layout.home_recommend_activity;
}
