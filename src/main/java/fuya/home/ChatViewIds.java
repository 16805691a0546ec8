package fuya.home;

import com.dalvotix.fun.ceri.R;

/** View ids of the popular-host card. */
public final class ChatViewIds {
    public static final int tv_charge = R.id.home_charge;
}
