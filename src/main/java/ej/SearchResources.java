package ej;

import com.dalvotix.fun.ceri.R;

/** Layouts of the search module that have data bindings. */
public final class SearchResources {
    public static final int fuya_search_activity = R.layout.fuya_search_activity;
    public static final int fuya_search_item = R.layout.fuya_search_item;
}
