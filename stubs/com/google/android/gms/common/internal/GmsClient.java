// Stand-in for GmsClient (com.google.android.gms:play-services-base): not the real library. The
// real AAR also carries GoogleSignInOptions/GoogleSignInAccount, which the sign-in stand-in
// replaces, so it is not on the class path. Over the real BaseGmsClient (play-services-basement),
// as the real one is: it adapts the GoogleApiClient callbacks and carries the client settings.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class GmsClient<T extends IInterface> extends BaseGmsClient<T> {
    private final ClientSettings clientSettings;

    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
                        GoogleApiClient.ConnectionCallbacks connectedListener,
                        GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, serviceId,
                connectedListener == null ? null : new BaseConnectionCallbacks() {
                    @Override public void onConnected(android.os.Bundle hint) { connectedListener.onConnected(hint); }
                    @Override public void onConnectionSuspended(int cause) { connectedListener.onConnectionSuspended(cause); }
                },
                connectionFailedListener == null ? null : connectionFailedListener::onConnectionFailed,
                clientSettings == null ? null : clientSettings.getRealClientClassName());
        this.clientSettings = clientSettings;
    }

    @Override
    public Account getAccount() {
        return clientSettings == null ? null : clientSettings.getAccount();
    }
}
