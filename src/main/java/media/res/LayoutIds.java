package media.res;

import com.dalvotix.fun.ceri.R;

/** Layout of the media grid. */
public final class LayoutIds {
    public static final int fragmentMediaGrid = R.layout.details_media_grid_fragment;
}
