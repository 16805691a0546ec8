package app.res;

import com.dalvotix.fun.ceri.R;

/** Badge images of the mine tab, plain and for subscribers. */
public final class Dimens {
    public static final int mode = R.drawable.mine_badge_vip;
    public static final int status = R.drawable.mine_badge_plain;
    public static final int type = R.drawable.mine_badge_plain;
    public static final int size = R.drawable.mine_badge_vip;
    public static final int state = R.drawable.mine_badge_plain;
    public static final int code = R.drawable.mine_badge_vip;
}
