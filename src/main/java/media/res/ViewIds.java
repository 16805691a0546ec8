package media.res;

import com.dalvotix.fun.ceri.R;

/** View ids of the media grid. */
public final class ViewIds {
    public static final int recyclerView = R.id.details_recycler_view;
}
