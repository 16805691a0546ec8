package res;

import com.dalvotix.fun.ceri.R;

/** Colours of the home list titles. */
public final class ColorRes {
    public static final int titleTextColor = R.color.home_title_text;
    public static final int likeTitleTextColor = R.color.home_like_title_text;
}
