/*
 * Forms the service side of a binder interface. It registers itself as the local interface under
 * the given descriptor, so same-process callers can reach it directly. Incoming transactions are
 * then routed to dispatchTransaction.
 */
package credentials.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceStub extends Binder implements IInterface {

  public ServiceStub(String descriptor) {
    // Lets queryLocalInterface with this descriptor return this object in the same process.
    attachInterface(this, descriptor);
  }

  public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    throw null;
  }

  public IBinder asBinder() {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    boolean handled;
    // Codes up to LAST_CALL_TRANSACTION are user calls; higher ones go to Binder itself.
    if (code <= 16777215) {
      // Throws if the parcel's interface token does not match this descriptor, so mismatched
      // callers are rejected before dispatch.
      data.enforceInterface(getInterfaceDescriptor());
      handled = false;
    } else {
      handled = super.onTransact(code, data, reply, flags);
    }
    // System codes that Binder itself handled stop here; all other transactions reach
    // dispatchTransaction.
    return handled || dispatchTransaction(code, data, reply, flags);
  }
}
