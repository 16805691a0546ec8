package home;

import com.dalvotix.fun.ceri.R;

/** Item layout of the recommend screen's list. */
public final class LayoutRes {
    public static final int taldeVoItem = R.layout.home_item_popular_user;
}
