// Stand-in for the GarriMex support SDK (no registry serves it): not the real library. The user
// the SDK reports for; empty until the app tells it.
package net.garrimex.common;

public final class UserProfile {
    public static String USER_ID = "";

    private UserProfile() {}
}
