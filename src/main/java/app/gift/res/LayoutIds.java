/*
 * Gives gift panel code constant names for generated layout ids; giftItem is inflated for each
 * GiftAdapter row.
 */
package app.gift.res;

import com.dalvotix.fun.ceri.R;

/** Layouts of the gift panel. */
public final class LayoutIds {
    public static final int giftFragment = R.layout.gift_fragment;
    public static final int giftSumItem = R.layout.gift_sum_item;
    public static final int giftItem = R.layout.gift_item;
}
