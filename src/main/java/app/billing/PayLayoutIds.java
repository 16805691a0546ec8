/*
 * Item layouts for the payment lists. Commodity rows come as a grid cell or a list row, and
 * payment rows come as a group item and a child item.
 */
package app.billing;

import com.dalvotix.fun.ceri.R;

/** Item layouts of the payment lists. */
public final class PayLayoutIds {
    public static final int commodityGridItem = R.layout.fuya_dialog_diamonds_item;
    public static final int commodityListItem = R.layout.fuya_item_gift_diamonds_recharge;
    public static final int subCommodityItem = R.layout.fuya_dialog_vip_item;
    public static final int paymentGroupItem = R.layout.fuya_item_payment_group;
    public static final int paymentChildItem = R.layout.fuya_item_payment_commodity;
}
