package credentials.ipc;

import android.os.IBinder;

/**
 * Calls a credentials service in another process through its binder.
 */
public class CredentialsServiceProxy extends ServiceProxy implements CredentialsService {

  public CredentialsServiceProxy(IBinder binder) {
    super(binder, DESCRIPTOR);
  }
}
