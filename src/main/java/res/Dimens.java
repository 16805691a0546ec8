package res;

import com.dalvotix.fun.ceri.R;

/** Drawables of the profile screen. */
public final class Dimens {
    public static final int defaultAvatar = R.drawable.commons_avatar;
}
