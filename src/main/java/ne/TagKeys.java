package ne;

import com.dalvotix.fun.ceri.R;

/** View ids inside the app's toolbar. */
public final class TagKeys {
    public static final int titleViewId = R.id.fy_toolbar_title;
    public static final int leftIconId = R.id.fy_toolbar_left;
    public static final int rightIconId = R.id.fy_toolbar_right_icon;
    public static final int rightTextId = R.id.fy_toolbar_right_text;
}
