package app.billing;

import com.dalvotix.fun.ceri.R;

/** Theme and window animations of the dialog fragments. */
public final class DialogStyles {
    public static final int THEME = R.style.CommonDialog;
    public static final int FADE_ANIMATION = R.style.CommonFadeAnimation;
    public static final int DEFAULT_ANIMATION = R.style.CommonDialogAnimation;
}
