package analytics.bridge;

import android.os.Bundle;

/**
 * Events and user properties that other components send to the measurement service, each tagged
 * with its origin.
 */
public interface Analytics {
  void logEvent(String origin, String name, Bundle params);

  void setUserProperty(String origin, String name, Object value);
}
