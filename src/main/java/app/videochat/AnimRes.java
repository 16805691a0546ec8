package app.videochat;

import com.dalvotix.fun.ceri.R;

/** Animations of the video chat screens. */
public final class AnimRes {
    public static final int fuya_video_rotate = R.anim.fuya_video_rotate;
}
