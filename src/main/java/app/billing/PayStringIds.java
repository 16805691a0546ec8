/*
 * String resource ids of the payment screens: billing error messages, format strings for prices,
 * bonuses and VIP days, and sale labels.
 */
package app.billing;

import com.dalvotix.fun.ceri.R;

/** Strings of the payment screens. */
public final class PayStringIds {
    public static final int billingUnavailable = R.string.fuya_billing_unavailable;
    /**
     * Format strings take their values at getString time, so each call site must pass the
     * arguments that the resource expects.
     */
    public static final int bonusFormat = R.string.fuya_bonus_format;
    public static final int vipDaysFormat = R.string.fuya_vip_days_format; // VIP days of a commodity
    public static final int daysFormat = R.string.fuya_days_format;
    public static final int fuya_most_preferential = R.string.fuya_most_preferential;
    public static final int fuya_recharge_best_sell = R.string.fuya_recharge_best_sell;
    public static final int invalidProductId = R.string.fuya_invalid_product_id;
    public static final int itemAlreadyOwned = R.string.fuya_item_already_owned;
    public static final int planDays = R.string.fuya_plan_days; // days of a VIP plan
    public static final int message_charge = R.string.fuya_message_charge;
    public static final int priceFormat = R.string.fuya_price_format;
    public static final int video_price = R.string.fuya_video_price;
    public static final int vipEndDate = R.string.fuya_vip_end_date;
    /**
     * bonusAmount and vipDays point at the gift strings, and firstTopUpVipDays points at a first
     * top-up string.
     */
    public static final int bonusAmount = R.string.fuya_bonus_gift;
    public static final int firstTopUpVipDays = R.string.rest_first_topup_vip_days;
    public static final int vipDays = R.string.fuya_vip_days_gift;
}
