package app.billing;

import com.dalvotix.fun.ceri.R;

/** Layouts of the gift recharge panel and the diamonds pay-method dialog. */
public final class LayoutIds {
    public static final int gift_fragment = R.layout.fuya_fragment_gift_diamonds;
    public static final int item_country_tab = R.layout.fuya_item_country_tab;
    public static final int pay_select_dialog = R.layout.fuya_dialog_fragment_pay_select;
}
