// Stand-in for the GarriMex support SDK (no registry serves it): not the real library.
package net.garrimex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfoUtil {
    private AppInfoUtil() {}

    /** The app's version name, or "" when the package cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
