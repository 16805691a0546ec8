package app.billing;

/** Data-binding variable ids of the payment module (values from the app's BR). */
public class BR {
    public static final int _all = com.dalvotix.fun.ceri.BR._all;
    public static final int balance = com.dalvotix.fun.ceri.BR.balance;
    public static final int balanceHint = com.dalvotix.fun.ceri.BR.balanceHint;
    public static final int buttonEnabled = com.dalvotix.fun.ceri.BR.buttonEnabled;
    public static final int commodity = com.dalvotix.fun.ceri.BR.commodity;
    public static final int countries = com.dalvotix.fun.ceri.BR.countries;
    public static final int country = com.dalvotix.fun.ceri.BR.country;
    public static final int enabled = com.dalvotix.fun.ceri.BR.enabled;
    public static final int endDateText = com.dalvotix.fun.ceri.BR.endDateText;
    public static final int item = com.dalvotix.fun.ceri.BR.item;
    public static final int loading = com.dalvotix.fun.ceri.BR.loading;
    public static final int model = com.dalvotix.fun.ceri.BR.model;
    public static final int payment = com.dalvotix.fun.ceri.BR.payment;
    public static final int presenter = com.dalvotix.fun.ceri.BR.presenter;
    /** A holder's chosen item changed (the VIP plan holder reports it as commodity). */
    public static final int selected = com.dalvotix.fun.ceri.BR.commodity;
    /** A whole holder changed. */
    public static final int state = com.dalvotix.fun.ceri.BR._all;
    public static final int text = com.dalvotix.fun.ceri.BR.text;
    public static final int userInfo = com.dalvotix.fun.ceri.BR.userInfo;
    public static final int viewModel = com.dalvotix.fun.ceri.BR.viewModel;
    public static final int visible = com.dalvotix.fun.ceri.BR.visible;
    /** Not a binding variable: the theme of the VIP pay-method dialog. */
    public static final int pay_select_theme = com.dalvotix.fun.ceri.R.style.pay_select_theme;
}
