package home;

import com.dalvotix.fun.ceri.R;

/** View ids of the popular-host card. */
public final class ChatViewIds {
    public static final int tvCharge = R.id.home_charge;
    public static final int badge = R.id.home_badge;
    public static final int fans = R.id.home_fans;
}
