/*
 * Each constant equals a generated R.id value, so gift panel code can refer to its views by these
 * names.
 */
package app.gift.res;

import com.dalvotix.fun.ceri.R;

/** View ids of the gift panel. */
public final class ViewIds {
    public static final int giftList = R.id.gift_list;
    public static final int recharge = R.id.gift_recharge;
    public static final int give = R.id.gift_give;
    public static final int quantity = R.id.gift_quantity;
    public static final int arrow = R.id.gift_arrow;
    public static final int balance = R.id.gift_balance;
}
