package detailsres;

import com.dalvotix.fun.ceri.R;

/** Follow button icons of the details page. */
public final class DrawableIds {
    public static final int likedIcon = R.drawable.details_liked;
    public static final int unlikedIcon = R.drawable.details_unliked;
}
