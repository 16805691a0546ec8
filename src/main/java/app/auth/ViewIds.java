/*
 * View ids of the login dialog, aliased so that its code names them by role. They cover a close
 * button and a login panel and a register panel. Each panel has its account and password inputs
 * and a confirm button, plus buttons that switch between the panels.
 */
package app.auth;

import com.dalvotix.fun.ceri.R;

/** View ids of the account/password login dialog. */
public final class ViewIds {
    public static final int closeButton = R.id.login_dialog_close;
    public static final int loginPanel = R.id.login_panel;
    public static final int registerPanel = R.id.register_panel;
    public static final int loginAccountInput = R.id.login_account_input;
    public static final int loginPasswordInput = R.id.login_password_input;
    public static final int loginConfirmButton = R.id.login_confirm_button;
    public static final int toRegisterButton = R.id.login_to_register_button;
    public static final int whatsAppButton = R.id.login_whatsapp_button;
    public static final int toLoginButton = R.id.register_to_login_button;
    public static final int registerAccountInput = R.id.register_account_input;
    public static final int registerPasswordInput = R.id.register_password_input;
    public static final int registerConfirmInput = R.id.register_confirm_input;
    public static final int registerConfirmButton = R.id.register_confirm_button;
}
