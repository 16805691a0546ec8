package splashres;

import com.dalvotix.fun.ceri.R;

/** Layouts of the splash screen. */
public final class SplashLayouts {
    public static final int activity_splash = R.layout.activity_splash;
}
