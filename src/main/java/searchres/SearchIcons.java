package searchres;

import com.dalvotix.fun.ceri.R;

/** Icons of the search screen. */
public final class SearchIcons {
    public static final int ic_clear_history = R.drawable.search_clear_history;
}
