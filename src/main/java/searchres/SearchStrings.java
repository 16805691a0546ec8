package searchres;

import com.dalvotix.fun.ceri.R;

/** Strings of the search screen. */
public final class SearchStrings {
    public static final int search_no_result = R.string.search_no_result;
    public static final int search_user_id = R.string.mine_user_id;
}
