/*
 * View ids copied from R.id into constants, each pointing at a home_ resource. TAB_LAYOUT keeps
 * upper-case naming while the rest are camel case.
 */
package res;

import com.dalvotix.fun.ceri.R;

/** View ids of the home screens. */
public final class ChatViewIds {
    public static final int TAB_LAYOUT = R.id.home_tab_layout;
    public static final int homePager = R.id.home_pager;
    public static final int titleText = R.id.home_title;
    public static final int banner = R.id.home_banner;
    public static final int refreshLayout = R.id.home_refresh;
    public static final int recyclerView = R.id.home_list;
    public static final int likeTitle = R.id.home_like_title;
    public static final int toolbar = R.id.home_toolbar;
}
