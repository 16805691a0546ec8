package searchres;

import com.dalvotix.fun.ceri.R;

/** Backgrounds of the search screen. */
public final class SearchDrawables {
    public static final int bg_clear_history = R.drawable.search_history_bg;
}
