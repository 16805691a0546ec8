/*
 * Layout ids of the diamonds and VIP pay dialogs and of a general list dialog.
 */
package app.billing;

import com.dalvotix.fun.ceri.R;

/** Layouts of the payment dialogs. */
public final class PayLayouts {
    public static final int dialog_diamonds_pay = R.layout.fuya_dialog_fragment_diamonds;
    public static final int dialog_vip_pay = R.layout.fuya_dialog_fragment_vip_pay;
    public static final int listDialog = R.layout.fuya_dialog_list;
}
