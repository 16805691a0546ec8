/*
 * Constant aliases of generated string ids, so panel code refers to the texts by these names.
 */
package app.gift.res;

import com.dalvotix.fun.ceri.R;

/** Texts of the gift panel. */
public final class StringRes {
    public static final int insufficientBalance = R.string.gift_insufficient_balance;
    public static final int giftNotDownloaded = R.string.gift_not_downloaded;
}
