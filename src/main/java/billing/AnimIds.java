package billing;

import com.dalvotix.fun.ceri.R;

/** Transitions of the VIP screen. */
public final class AnimIds {
    public static final int enter = R.anim.fuya_vip_enter;
    public static final int exit = R.anim.fuya_vip_exit;
}
