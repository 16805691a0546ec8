/*
 * Re-exports the generated attribute array of FuYaDragSmallFrameLayout and the indexes of its
 * snap-to-edge and draggable entries within that array.
 */
package videochat;

import com.dalvotix.fun.ceri.R;

/** Attributes of FuYaDragSmallFrameLayout. */
public final class DragStyleable {
    public static final int[] ATTRS = R.styleable.FuYaDragSmallFrameLayout;
    public static final int SNAP_TO_EDGE = R.styleable.FuYaDragSmallFrameLayout_fuyaSnapToEdge;
    public static final int DRAGGABLE = R.styleable.FuYaDragSmallFrameLayout_fuyaDraggable;
}
