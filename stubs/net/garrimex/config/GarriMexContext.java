// Stand-in for the GarriMex support SDK (no registry serves it): not the real library. The context
// the SDK works in: the one it was given, else the running application.
package net.garrimex.config;

import android.app.ActivityThread;
import android.content.Context;

public final class GarriMexContext {
    private static final GarriMexContext instance = new GarriMexContext();
    private Context context;

    private GarriMexContext() {}

    public static GarriMexContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context != null ? context : ActivityThread.currentApplication();
    }
}
