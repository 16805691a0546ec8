/*
 * Constants copied from R.id for looking up the toolbar's title, left icon, right icon and right
 * text views.
 */
package ne;

import com.dalvotix.fun.ceri.R;

/** View ids inside the toolbar's layout. */
public final class TagKeys {
    public static final int titleViewId = R.id.toolbar_title;
    public static final int leftIconId = R.id.toolbar_left_icon;
    public static final int rightIconId = R.id.toolbar_right_icon;
    public static final int rightTextId = R.id.toolbar_right_text;
}
