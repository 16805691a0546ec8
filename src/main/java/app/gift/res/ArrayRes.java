package app.gift.res;

import com.dalvotix.fun.ceri.R;

/** Arrays of the gift panel. */
public final class ArrayRes {
    public static final int giveGiftSum = R.array.gift_give_sum;
}
