package media.res;

import com.dalvotix.fun.ceri.BR;

/** Binding variables of the media grid. */
public final class MediaGridIds {
    public static final int empty = BR.empty;
    public static final int viewModel = BR.viewModel;
}
