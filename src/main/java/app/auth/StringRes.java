/*
 * String resource ids of the messages that the login dialog shows when a field check fails. There
 * is one message per failed rule, with separate sets for the login and register panels.
 */
package app.auth;

import com.dalvotix.fun.ceri.R;

/** Messages of the account/password login dialog's field checks. */
public final class StringRes {
    public static final int registerAccountEmpty = R.string.login_register_account_empty;
    public static final int registerAccountLengthInvalid = R.string.login_register_account_length;
    public static final int registerPasswordEmpty = R.string.login_register_password_empty;
    public static final int registerPasswordTooShort = R.string.login_register_password_short;
    public static final int registerConfirmEmpty = R.string.login_register_confirm_empty;
    /**
     * The register panel has a confirm field, so only it has a mismatch message.
     */
    public static final int registerPasswordMismatch = R.string.login_register_mismatch;
    public static final int loginAccountEmpty = R.string.login_account_empty;
    public static final int loginAccountLengthInvalid = R.string.login_account_length;
    public static final int loginPasswordEmpty = R.string.login_password_empty;
    public static final int loginPasswordTooShort = R.string.login_password_short;
}
