/*
 * Client-side Binder helpers. A subclass gets a parcel that already carries the interface token,
 * which the stub checks with enforceInterface. It writes its arguments and sends them with either
 * transactForReply or sendOneWay.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final void transactForReply(int transactionCode, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes a blocking call; readException then rethrows any exception the remote
            // side wrote into the reply.
            binder.transact(transactionCode, request, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are recycled even on failure, so the caller must not touch the request
            // after this returns.
            request.recycle();
            reply.recycle();
        }
    }

    // one-way call; sends the given transaction code
    protected final void sendOneWay(int transactionCode, Parcel request) {
        try {
            // Flag 1 is FLAG_ONEWAY: the call returns without waiting, so no reply parcel is
            // passed.
            binder.transact(transactionCode, request, null, 1);
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        } finally {
            request.recycle();
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is not checked at runtime, so the original exception propagates; the
        // declared return type lets callers write throw.
        throw (T) thrown;
    }
}
