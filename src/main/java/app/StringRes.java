package app;

import com.dalvotix.fun.ceri.R;

/** Strings of the mine tab. */
public final class StringRes {
    public static final int userIdLabel = R.string.mine_user_id;
}
