package analytics.bridge;

import android.content.Context;
import android.os.Bundle;

import ab.AppConfig;

import g9.MeasurementClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import q8.Preconditions;

public class AnalyticsImpl implements Analytics {

  /**
   * Volatile so the unlocked first check never sees a partly built instance.
   */
  public static volatile Analytics instance;
  public final l9.MeasurementApi measurement;
  public final Map listeners;

  public static Analytics getInstance(AppConfig defaultApp, Context context, lb.Subscriber subscriber) {
    Preconditions.checkNotNull(defaultApp);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    // Fails early when the context has no application context.
    Preconditions.checkNotNull(context.getApplicationContext());
    // Double-checked locking: after creation, callers skip the lock.
    if (instance == null) {
      synchronized (AnalyticsImpl.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          // Only the default app follows data collection changes and passes its default flag.
          // Other apps get an empty bundle.
          if (defaultApp.isDefaultApp()) {
            // Runs on the publishing thread. Taking the class lock makes a change published by
            // another thread during creation wait until instance is assigned.
            subscriber.subscribe(ab.DataCollectionChange.class, Runnable::run, event -> {
              boolean enabled = ((ab.DataCollectionChange) event.getPayload()).enabled;
              synchronized (AnalyticsImpl.class) {
                ((AnalyticsImpl) Preconditions.checkNotNull(instance)).measurement.setDataCollectionEnabled(enabled);
              }
            });
            bundle.putBoolean("dataCollectionDefaultEnabled", defaultApp.isDataCollectionDefaultEnabled());
          }
          instance = new AnalyticsImpl(MeasurementClient.create(context, null, null, null, bundle).getMeasurementApi());
        }
      }
    }
    return instance;
  }

  public AnalyticsImpl(l9.MeasurementApi appMeasurement) {
    Preconditions.checkNotNull(appMeasurement);
    this.measurement = appMeasurement;
    this.listeners = new ConcurrentHashMap();
  }

  @Override
  public void logEvent(String origin, String name, Bundle params) {
    // A null params argument is replaced with an empty bundle, so the filters never see null.
    if (params == null) {
      params = new Bundle();
    }
    // A rejected event is dropped silently. prepareParams runs only after origin, name and params
    // all pass.
    if (!db.AnalyticsFilter.isOriginAllowed(origin)) {
      return;
    }
    if (!db.AnalyticsFilter.isEventAllowed(name, params)) {
      return;
    }
    if (!db.AnalyticsFilter.areParamsAllowed(origin, name, params)) {
      return;
    }
    db.AnalyticsFilter.prepareParams(origin, name, params);
    measurement.logEvent(origin, name, params);
  }


  @Override
  public void setUserProperty(String origin, String name, Object value) {
    // A rejected user property is dropped silently, with no error.
    if (!db.AnalyticsFilter.isOriginAllowed(origin)) {
      return;
    }
    if (!db.AnalyticsFilter.isUserPropertyAllowed(origin, name)) {
      return;
    }
    measurement.setUserProperty(origin, name, value);
  }

}
