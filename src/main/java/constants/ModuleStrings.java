package constants;

import com.dalvotix.fun.ceri.R;

/** Strings of the details view model. */
public final class ModuleStrings {
    public static final int reportSent = R.string.details_report_sent;
}
