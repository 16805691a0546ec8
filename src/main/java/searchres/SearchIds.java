/*
 * Re-exports the search screen's view ids under short names that differ from the R.id entries they
 * point to; for example, et_search holds R.id.search_keyword.
 */
package searchres;

import com.dalvotix.fun.ceri.R;

/** View ids of the search screen. */
public final class SearchIds {
    public static final int fl_history = R.id.search_history;
    public static final int cl_title = R.id.search_title;
    public static final int rv_user = R.id.search_users;
    public static final int iv_back = R.id.search_back;
    public static final int et_search = R.id.search_keyword;
}
