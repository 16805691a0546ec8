package app.auth;

import com.dalvotix.fun.ceri.R;

/** Layout of the account/password login dialog. */
public final class DialogConfig {
    public static final int loginDialogLayout = R.layout.login_dialog;
}
