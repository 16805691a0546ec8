// Stand-in for the analytics connector's filter (firebase-analytics, obfuscated there; called by
// the name its caller gives it): not the real library. Origins, events, parameters and user
// properties reserved for the measurement service itself are refused; a campaign event from an
// integration is tagged with that integration.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class AnalyticsFilter {
    private static final Set<String> RESERVED_ORIGINS = set("auto", "app", "am");
    private static final Set<String> RESERVED_EVENTS = set("_in", "_xa", "_xu", "_aq", "_aa", "_ai", "_ac",
            "campaign_details", "_ug", "_iapx", "_exp_set", "_exp_clear", "_exp_activate", "_exp_timeout", "_exp_expire");
    private static final Set<String> RESERVED_PARAMS = set("_o", "_r", "_dbg");
    private static final Set<String> CAMPAIGN_ORIGINS = set("fcm", "fdl", "fiam");
    private static final Set<String> RESERVED_USER_PROPERTIES = set("_fot", "_fi", "_sid", "_sno", "_lte", "_lt", "_ui");

    private AnalyticsFilter() {}

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    public static boolean isOriginAllowed(String origin) {
        return origin != null && !RESERVED_ORIGINS.contains(origin);
    }

    public static boolean isEventAllowed(String name, Bundle params) {
        if (name == null || RESERVED_EVENTS.contains(name)) return false;
        for (String key : RESERVED_PARAMS) {
            if (params != null && params.containsKey(key)) return false;
        }
        return true;
    }

    /** Only an integration may send a campaign event ("_cmp"). */
    public static boolean areParamsAllowed(String origin, String name, Bundle params) {
        return !"_cmp".equals(name) || CAMPAIGN_ORIGINS.contains(origin);
    }

    public static void prepareParams(String origin, String name, Bundle params) {
        if ("_cmp".equals(name) && CAMPAIGN_ORIGINS.contains(origin)) {
            params.putString("_cis", origin + "_integration");
        }
    }

    public static boolean isUserPropertyAllowed(String origin, String name) {
        if ("_ce1".equals(name) || "_ce2".equals(name)) return "fcm".equals(origin) || "frc".equals(origin);
        if ("_ln".equals(name)) return "fcm".equals(origin) || "fiam".equals(origin);
        return name != null && !RESERVED_USER_PROPERTIES.contains(name);
    }
}
