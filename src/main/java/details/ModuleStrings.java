package details;

import com.dalvotix.fun.ceri.R;

/** Strings of the tag items. */
public final class ModuleStrings {
    public static final int tagCountFormat = R.string.details_tag_count;
}
