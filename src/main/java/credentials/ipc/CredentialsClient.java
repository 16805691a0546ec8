/*
 * Connects to the credentials service of Google Play services through GmsClient. The constructor
 * fixes the options sent with each service request, and GmsClient uses the descriptor, start
 * action and minimum version below to bind. createServiceInterface turns the returned binder into
 * a callable interface.
 */
package credentials.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class CredentialsClient extends GmsClient {
  public final Auth.AuthCredentialsOptions options;

  public CredentialsClient(Context context, Looper looper, ClientSettings clientSettings, Auth.AuthCredentialsOptions credentialsOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    super(context, looper, 68, clientSettings, connectionCallbacks, connectionFailedListener);
    // A null options argument falls back to DEFAULT, and the builder then fills in defaults from
    // CredentialsHelper before the options are frozen.
    this.options = new Auth.AuthCredentialsOptions.Builder(credentialsOptions == null ? Auth.AuthCredentialsOptions.DEFAULT : credentialsOptions)
        .withDefaults(CredentialsHelper.defaultOptions())
        .build();
  }

  @Override
  public final IInterface createServiceInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    // Must use the same descriptor string as getServiceDescriptor, or a same-process service would
    // not be recognized.
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
    // A same-process binder returns its own implementation so calls skip marshalling. Any other
    // binder is wrapped in a proxy that marshals calls across processes.
    return localInterface instanceof CredentialsService ? (CredentialsService) localInterface : new CredentialsServiceProxy(binder);
  }

  @Override
  public final Bundle getGetServiceRequestExtraArgs() {
    // The options go to the service as extras on each connection request.
    return this.options.toBundle();
  }

  @Override
  public final String getServiceDescriptor() {
    return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
  }

  @Override
  public final String getStartServiceAction() {
    return "com.google.android.gms.auth.api.credentials.service.START";
  }

  @Override
  public final int getMinApkVersion() {
    return 12800000;
  }
}
