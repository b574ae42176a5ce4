/*
 * Defines a Binder interface with one call, queryBinder, which returns another binder for a given
 * name. Stub serves the call inside the service, mapping the name to a numeric code that it passes
 * to getBinderInstance. asInterface gives callers either the local Stub itself or a Proxy. The
 * Proxy sends the name across processes as transaction 1 and reads back the binder.
 */
package com.welvorix.dpsiplib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the service's entry binder: it hands out the binder of a service part by name.
 * Same hand-written AIDL form as Core_Service.
 */
public interface BinderFactoryAIDL extends IInterface {
    IBinder queryBinder(String name) throws RemoteException;

    /**
     * The service implements getBinderInstance; queryBinder maps the part's name to its code, "impl_sip"
     * to 8202 (the Core_Service binder).
     */
    abstract class Stub extends Binder implements BinderFactoryAIDL {
        /**
         * The proxy writes this as its interface token and the stub checks it, so both sides must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.welvorix.dpsiplib.BinderFactoryAIDL";
        static final int TRANSACTION_queryBinder = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BinderFactoryAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process this returns the stub object itself, so calls skip parceling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BinderFactoryAIDL) {
                return (BinderFactoryAIDL) local;
            }
            return new Proxy(binder);
        }

        public abstract IBinder getBinderInstance(int code);

        @Override
        public IBinder queryBinder(String name) {
            // Any name other than "impl_sip" becomes -1. What is returned then depends on the
            // subclass's getBinderInstance.
            return getBinderInstance("impl_sip".equals(name) ? 8202 : -1);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the system's query for this binder's descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_queryBinder) {
                // A parcel whose interface token differs from DESCRIPTOR is rejected with a
                // SecurityException.
                data.enforceInterface(DESCRIPTOR);
                IBinder result = queryBinder(data.readString());
                // The reply order, a no-exception marker and then the binder, matches the proxy's
                // readException followed by readStrongBinder.
                reply.writeNoException();
                reply.writeStrongBinder(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements BinderFactoryAIDL {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder queryBinder(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    remote.transact(TRANSACTION_queryBinder, data, reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply.
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    // Both parcels come from a pool and go back in finally, even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
