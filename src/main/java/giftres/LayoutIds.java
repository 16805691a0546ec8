package giftres;

import com.dalvotix.fun.ceri.R;

/** Layout of the gift shower view. */
public final class LayoutIds {
    public static final int giftShowerView = R.layout.gift_shower_view;
}
