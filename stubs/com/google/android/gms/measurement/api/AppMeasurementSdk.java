// Stand-in for AppMeasurementSdk (play-services-measurement-sdk-api; the measurement service needs
// Google Play services): not the real library. It keeps what it is given so that it can be read
// back: events and user properties while data collection is on. The data-collection switch is an
// obfuscated member in the real SDK; here it has the name its caller gives it.
package com.google.android.gms.measurement.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppMeasurementSdk {
    private static AppMeasurementSdk instance;

    private boolean dataCollectionEnabled;
    public final List<Object[]> loggedEvents = new ArrayList<>();
    public final Map<String, Object> userProperties = new LinkedHashMap<>();

    private AppMeasurementSdk(Bundle options) {
        dataCollectionEnabled = options == null || options.getBoolean("dataCollectionDefaultEnabled", true);
    }

    /** One measurement client per process, made with the first caller's options. */
    public static synchronized AppMeasurementSdk getInstance(Context context, String origin, String appId, String appInstanceId, Bundle options) {
        if (instance == null) instance = new AppMeasurementSdk(options);
        return instance;
    }

    public synchronized void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }

    public synchronized void logEvent(String origin, String name, Bundle params) {
        if (dataCollectionEnabled) loggedEvents.add(new Object[] {origin, name, params});
    }

    public synchronized void setUserProperty(String origin, String name, Object value) {
        if (dataCollectionEnabled) userProperties.put(name, value);
    }
}
