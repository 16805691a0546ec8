package credentials.ipc;

import android.util.Base64;

import com.google.android.gms.auth.api.Auth;

import java.security.SecureRandom;

/**
 * Defaults a credentials client fills its options with: a log session id of its own.
 */
public final class CredentialsHelper {
  private static final SecureRandom random = new SecureRandom();

  private CredentialsHelper() {
  }

  public static Auth.AuthCredentialsOptions defaultOptions() {
    byte[] bytes = new byte[16];
    random.nextBytes(bytes);
    String sessionId = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    return new Auth.AuthCredentialsOptions.Builder().setLogSessionId(sessionId).build();
  }
}
