package credentials.ipc;

import android.os.IInterface;

/**
 * The credentials service as CredentialsClient sees it, in process or across a binder.
 */
public interface CredentialsService extends IInterface {
  String DESCRIPTOR = "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
}
