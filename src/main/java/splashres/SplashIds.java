package splashres;

import com.dalvotix.fun.ceri.R;

/** View ids of the splash screen. */
public final class SplashIds {
    public static final int tv_version = R.id.tv_version;
}
