package res;

import com.dalvotix.fun.ceri.R;

/** Theme and window animations of the builder dialogs. */
public final class DialogConstants {
    public static final int DEFAULT_THEME = R.style.CommonDialog;
    public static final int DEFAULT_ANIMATIONS = R.style.CommonDialogAnimation;
    public static final int BOTTOM_ANIMATIONS = R.style.CommonBottomAnimation;
}
