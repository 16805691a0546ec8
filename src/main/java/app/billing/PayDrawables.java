/*
 * Drawables of the payment dialogs: a charge icon, and top, middle and bottom backgrounds for
 * grouped rows. It also holds a commodity background with its highlighted form.
 */
package app.billing;

import com.dalvotix.fun.ceri.R;

/** Drawables of the payment dialogs. */
public final class PayDrawables {
    public static final int ic_charge = R.drawable.fuya_ic_charge;
    public static final int groupTopBackground = R.drawable.rest_pay_group_top;
    public static final int groupMiddleBackground = R.drawable.rest_pay_group_middle;
    public static final int groupBottomBackground = R.drawable.rest_pay_group_bottom;
    public static final int commodityBackground = R.drawable.rest_pay_commodity;
    public static final int commodityHighlightBackground = R.drawable.rest_pay_commodity_highlight;
}
