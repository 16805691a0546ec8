package res;

import com.dalvotix.fun.ceri.R;

/** Texts (gift countdown). */
public final class StringRes {
    public static final int lucky_draw = R.string.gift_lucky_draw;
    public static final int to_challenge = R.string.gift_to_challenge;
}
