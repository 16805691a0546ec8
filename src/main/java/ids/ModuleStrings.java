package ids;

import com.dalvotix.fun.ceri.R;

/** Strings of the details page. */
public final class ModuleStrings {
    public static final int blackListRemoved = R.string.details_blocked;
}
