/*
 * Re-exports the app's data-binding ids in this package. Each field equals the same-named field of
 * com.dalvotix.fun.ceri.BR, so they stay in step with the generated class.
 */
package app.videochat;

import com.dalvotix.fun.ceri.BR;

/** Data-binding variable and property ids of the video chat screens. */
public final class BindingVariables {
    public static final int viewModel = BR.viewModel;
    public static final int item = BR.item;
    public static final int audio = BR.audio;
    public static final int beauty = BR.beauty;
    public static final int callTimer = BR.callTimer;
    public static final int camera = BR.camera;
    public static final int gift = BR.gift;
    public static final int speaker = BR.speaker;
    public static final int tips = BR.tips;
    public static final int video = BR.video;
}
