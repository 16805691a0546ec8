/*
 * Forms the client side of a binder call. A caller takes a parcel from newRequestParcel, writes
 * its arguments and passes it to transactAndCheck, which sends it synchronously and rethrows any
 * exception from the service.
 */
package credentials.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceProxy implements IInterface {
  public final String descriptor;
  public final IBinder remote;

  public ServiceProxy(IBinder binder, String descriptor) {
    remote = binder;
    this.descriptor = descriptor;
  }

  public IBinder asBinder() {
    return remote;
  }

  public final Parcel newRequestParcel() {
    Parcel parcel = Parcel.obtain();
    // The token lets the receiving stub check that the caller uses the same interface descriptor.
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  public final void transactAndCheck(int code, Parcel request) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, request, reply, 0);
      // Turns an exception written by the remote side into a thrown exception here.
      reply.readException();
    } finally {
      // Both parcels are recycled even on failure, so the caller must not use the request parcel
      // after this call.
      request.recycle();
      reply.recycle();
    }
  }
}
