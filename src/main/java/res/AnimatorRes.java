package res;

import com.dalvotix.fun.ceri.R;

/** Animators (lucky gift view). */
public final class AnimatorRes {
    public static final int anim_in = R.animator.gift_anim_in;
}
