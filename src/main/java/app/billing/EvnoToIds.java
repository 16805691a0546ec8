/*
 * Layout resource ids of the payment module's screens, dialogs and list items, gathered in one
 * class so that the module refers to them through it.
 */
package app.billing;

import com.dalvotix.fun.ceri.R;

/** Layouts of the payment module. */
public final class EvnoToIds {
    /**
     * activity_vip and fuya_activity_vip_recharge point at the same layout, so either name
     * inflates the VIP recharge screen.
     */
    public static final int activity_vip = R.layout.fuya_activity_vip_recharge;
    public static final int dialog_vip_exit = R.layout.fuya_dialog_vip_exit;
    /**
     * Likewise, dialog_vip_pay_select and fuya_dialog_fragment_vip_pay_select name one layout.
     */
    public static final int dialog_vip_pay_select = R.layout.fuya_dialog_fragment_vip_pay_select;
    public static final int fuya_activity_diamonds = R.layout.fuya_activity_diamonds;
    public static final int fuya_activity_recharge_success = R.layout.fuya_activity_recharge_success;
    public static final int fuya_activity_vip_recharge = R.layout.fuya_activity_vip_recharge;
    /**
     * The same layout is also PayLayoutIds.commodityGridItem.
     */
    public static final int fuya_dialog_diamonds_item = R.layout.fuya_dialog_diamonds_item;
    public static final int fuya_dialog_fragment_diamonds = R.layout.fuya_dialog_fragment_diamonds;
    /**
     * The same layout is also LayoutIds.pay_select_dialog.
     */
    public static final int fuya_dialog_fragment_pay_select = R.layout.fuya_dialog_fragment_pay_select;
    public static final int fuya_dialog_fragment_vip_pay = R.layout.fuya_dialog_fragment_vip_pay;
    public static final int fuya_dialog_fragment_vip_pay_select = R.layout.fuya_dialog_fragment_vip_pay_select;
    public static final int fuya_dialog_list_item_country = R.layout.fuya_dialog_list_item_country;
    public static final int fuya_dialog_list_item_sub_country = R.layout.fuya_dialog_list_item_sub_country;
    public static final int fuya_dialog_vip_item = R.layout.fuya_dialog_vip_item;
    /**
     * The same layout is also LayoutIds.gift_fragment.
     */
    public static final int fuya_fragment_gift_diamonds = R.layout.fuya_fragment_gift_diamonds;
    public static final int fuya_item_diamonds_child = R.layout.fuya_item_diamonds_child;
    public static final int fuya_item_diamonds_vp_recyclerview = R.layout.fuya_item_diamonds_vp_recyclerview;
    public static final int fuya_item_gift_diamonds_recharge = R.layout.fuya_item_gift_diamonds_recharge;
    public static final int fuya_item_pay_select = R.layout.fuya_item_pay_select;
    public static final int fuya_item_vip_pay_select = R.layout.fuya_item_vip_pay_select;
    public static final int fuya_item_vip_recyclerview = R.layout.fuya_item_vip_recyclerview;
    /**
     * The same country tab layout is also reachable as LayoutIds.item_country_tab.
     */
    public static final int item_country_tab = R.layout.fuya_item_country_tab;
}
