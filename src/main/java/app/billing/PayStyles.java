package app.billing;

import com.dalvotix.fun.ceri.R;

/** Styles of the payment dialogs. */
public final class PayStyles {
    public static final int dialog_theme = R.style.fuya_pay_dialog_theme;
}
