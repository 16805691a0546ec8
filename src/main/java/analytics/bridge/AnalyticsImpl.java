/*
 * Keeps one process-wide analytics bridge on top of the measurement SDK and passes events and user
 * properties to it only after filter checks. getInstance builds the instance lazily with
 * double-checked locking on the class lock. For the default app, it also subscribes to
 * data-collection default changes and seeds the SDK with the current default. logEvent and
 * setUserProperty depend on instance having been built this way or through the constructor.
 */
package analytics.bridge;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.AnalyticsFilter;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsImpl implements Analytics {

  /**
   * Volatile so the unlocked first null check in getInstance sees a fully built instance published
   * by another thread.
   */
  public static volatile Analytics instance;
  public final AppMeasurementSdk measurement;
  public final Map listeners;

  public static Analytics getInstance(FirebaseApp defaultApp, Context context, Subscriber subscriber) {
    Preconditions.checkNotNull(defaultApp);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(context.getApplicationContext());
    if (instance == null) {
      synchronized (AnalyticsImpl.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          if (defaultApp.isDefaultApp()) {
            // Runnable::run delivers the event on the publishing thread. The handler takes the
            // same class lock as creation, so an early event waits until instance is assigned a
            // few lines below.
            subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
              boolean enabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
              synchronized (AnalyticsImpl.class) {
                ((AnalyticsImpl) Preconditions.checkNotNull(instance)).measurement.setDataCollectionEnabled(enabled);
              }
            });
            bundle.putBoolean("dataCollectionDefaultEnabled", defaultApp.isDataCollectionDefaultEnabled());
          }
          // The bundle holds one entry only for the default app; for any other app it goes to the
          // SDK empty.
          instance = new AnalyticsImpl(AppMeasurementSdk.getInstance(context, null, null, null, bundle));
        }
      }
    }
    return instance;
  }

  public AnalyticsImpl(AppMeasurementSdk appMeasurement) {
    Preconditions.checkNotNull(appMeasurement);
    this.measurement = appMeasurement;
    this.listeners = new ConcurrentHashMap();
  }

  @Override
  public void logEvent(String origin, String name, Bundle params) {
    // A null params is replaced with an empty bundle so the filters and prepareParams always get a
    // real bundle to read and mutate.
    if (params == null) {
      params = new Bundle();
    }
    // Any failed check returns quietly, so a rejected event is dropped with no error or log.
    if (!AnalyticsFilter.isOriginAllowed(origin)) {
      return;
    }
    if (!AnalyticsFilter.isEventAllowed(name, params)) {
      return;
    }
    if (!AnalyticsFilter.areParamsAllowed(origin, name, params)) {
      return;
    }
    // Runs only after all three checks pass and may change params in place before it reaches the
    // SDK.
    AnalyticsFilter.prepareParams(origin, name, params);
    measurement.logEvent(origin, name, params);
  }


  @Override
  public void setUserProperty(String origin, String name, Object value) {
    if (!AnalyticsFilter.isOriginAllowed(origin)) {
      return;
    }
    if (!AnalyticsFilter.isUserPropertyAllowed(origin, name)) {
      return;
    }
    measurement.setUserProperty(origin, name, value);
  }

}
