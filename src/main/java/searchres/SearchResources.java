/*
 * Re-exports the layout id of the search activity and of its history item.
 */
package searchres;

import com.dalvotix.fun.ceri.R;

/** Layouts of the search screen. */
public final class SearchResources {
    public static final int activity_search = R.layout.fuya_search_activity;
    public static final int item_search_history = R.layout.item_search_history;
}
