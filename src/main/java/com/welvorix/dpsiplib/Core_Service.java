/*
 * Defines the Binder contract for a SIP service, and the code that carries each call between
 * processes. A caller turns an IBinder into a Core_Service with Stub.asInterface. In the same
 * process it gets the Stub implementation itself; otherwise it gets a Proxy. For each call the
 * Proxy writes the interface token and the arguments into a Parcel, sends them under a fixed
 * transaction code, and reads back the exception marker and any result. On the service side,
 * Stub.onTransact switches on that code, checks the token, reads the arguments in the same order,
 * calls the implementation and writes the reply. Both sides must agree on every code and on the
 * argument order, or the values are read out of step.
 */
package com.welvorix.dpsiplib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface Core_Service extends IInterface {
    void bindSipCallback(SipCallback callback) throws RemoteException;

    /**
     * Across processes the boolean result travels as an int: 1 for true and 0 for false.
     */
    boolean callout(String caller, String callee) throws RemoteException;

    String getLoginUser() throws RemoteException;

    boolean isLogin() throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean login(String user, String configJson) throws RemoteException;

    boolean logout() throws RemoteException;

    /**
     * The raw Map is sent with Parcel.writeMap and comes back as a HashMap, so its keys and values
     * must be types that Parcel can write.
     */
    boolean sendMessage(String target, int type, String message, Map params, long timestamp) throws RemoteException;

    /**
     * The list crosses as a string list, so its elements are expected to be Strings; a null list
     * arrives at the implementation as null.
     */
    void setCallWhiteList(List whiteList) throws RemoteException;

    void setForegroundState(boolean state) throws RemoteException;

    void setSipHttpServer(String serverName) throws RemoteException;

    void setVideoParams(String paramsJson) throws RemoteException;

    void unbindSipCallback(SipCallback callback) throws RemoteException;

    /**
     * Service-side base class: an implementation subclasses it and supplies the interface methods,
     * while onTransact unpacks incoming calls into them.
     */
    abstract class Stub extends Binder implements Core_Service {
        /**
         * Every Proxy request starts with this token, and enforceInterface checks it; the
         * INTERFACE_TRANSACTION query also returns it.
         */
        private static final String DESCRIPTOR = "com.welvorix.dpsiplib.Core_Service";
        /**
         * These codes form the wire contract: the onTransact case labels and the Proxy transact
         * calls both use them.
         */
        static final int TRANSACTION_bindSipCallback = 2;
        /**
         * The codes run from 1 to 13, and each is used exactly once; they do not follow
         * declaration order (setVideoParams is 1, login is 4), so a new method needs a code that
         * is unused on both sides.
         */
        static final int TRANSACTION_callout = 9;
        static final int TRANSACTION_getLoginUser = 6;
        static final int TRANSACTION_isLogin = 7;
        static final int TRANSACTION_isReady = 8;
        static final int TRANSACTION_login = 4;
        static final int TRANSACTION_logout = 5;
        static final int TRANSACTION_sendMessage = 11;
        static final int TRANSACTION_setCallWhiteList = 12;
        static final int TRANSACTION_setForegroundState = 13;
        static final int TRANSACTION_setSipHttpServer = 10;
        static final int TRANSACTION_setVideoParams = 1;
        static final int TRANSACTION_unbindSipCallback = 3;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. For a binder owned by this process it returns the local
         * object cast to Core_Service, so calls skip marshalling. For any other binder it returns
         * a new Proxy; nothing is cached, so each call creates one.
         */
        public static Core_Service asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }

            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps the cast from failing if a local object registered under
            // the same descriptor does not implement this interface.
            if(localInterface != null && (localInterface instanceof Core_Service)) {
                return ((Core_Service)localInterface);
            }

            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Returns true for every code handled here; any other code goes to Binder.onTransact.
            switch(code) {
                // interface descriptor query
                case INTERFACE_TRANSACTION:
                    // The descriptor query is answered without enforceInterface, because the
                    // caller is asking what the token is.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setVideoParams:
                    // enforceInterface reads the token that the Proxy wrote first and throws
                    // SecurityException on a mismatch, so it must run before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.setVideoParams(data.readString());
                    // The no-exception marker is written before any result because
                    // Proxy.readException consumes it first; a void method writes nothing after
                    // it.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_bindSipCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder becomes a null callback; otherwise asInterface yields either
                    // the caller's own local object or a SipCallback proxy.
                    this.bindSipCallback(SipCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unbindSipCallback:
                    data.enforceInterface(DESCRIPTOR);
                    this.unbindSipCallback(SipCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_login: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readString gives user
                    // and the second gives configJson, matching the Proxy's write order.
                    boolean loginResult = this.login(data.readString(), data.readString());
                    reply.writeNoException();
                    // Example: a true result writes 1, and the Proxy's readInt() != 0 turns it
                    // back into true.
                    reply.writeInt(loginResult ? 1 : 0);
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean logoutResult = this.logout();
                    reply.writeNoException();
                    reply.writeInt(logoutResult ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLoginUser: {
                    data.enforceInterface(DESCRIPTOR);
                    String loginUser = this.getLoginUser();
                    reply.writeNoException();
                    // writeString and readString keep null, so a null login user reaches the
                    // caller as null.
                    reply.writeString(loginUser);
                    return true;
                }
                case TRANSACTION_isLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean loginState = this.isLogin();
                    reply.writeNoException();
                    reply.writeInt(loginState ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isReady: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean readyState = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(readyState ? 1 : 0);
                    return true;
                }
                case TRANSACTION_callout: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean calloutResult = this.callout(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(calloutResult ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setSipHttpServer:
                    data.enforceInterface(DESCRIPTOR);
                    this.setSipHttpServer(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reads follow the Proxy's write order: target, type, message, map,
                    // timestamp. readHashMap uses the Stub class's loader to rebuild any
                    // Parcelable values in the map.
                    boolean sendResult = this.sendMessage(data.readString(), data.readInt(), data.readString(), data.readHashMap(this.getClass().getClassLoader()), data.readLong());
                    reply.writeNoException();
                    reply.writeInt(sendResult ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setCallWhiteList:
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArrayList builds a new list from the Parcel, and returns null if
                    // the Proxy wrote a null list.
                    this.setCallWhiteList(data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setForegroundState:
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int becomes true; the Proxy only sends 1 or 0.
                    this.setForegroundState(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    // Codes this switch does not handle, including system ones, are left to
                    // Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side half. Each method takes two Parcels from the pool, writes the token and
         * arguments, and calls transact with flags 0, which blocks until the reply arrives.
         * readException then rethrows any exception the service reported, and the result is read
         * after it. Both Parcels are recycled in finally, even when transact throws.
         */
        static final class Proxy implements Core_Service {
            /**
             * The binder every call is sent through; asBinder returns it as is.
             */
            private IBinder remote;

            Proxy(IBinder remoteObj) {
                super();
                this.remote = remoteObj;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void bindSipCallback(SipCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the Stub turns back into a
                    // null SipCallback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes this a two-way call, so the reply Parcel is filled before
                    // transact returns.
                    this.remote.transact(TRANSACTION_bindSipCallback, data, reply, 0);
                    // Rethrows an exception written on the service side; otherwise it consumes the
                    // no-exception marker, leaving the reply ready for any result.
                    reply.readException();
                }
                finally {
                    // Recycling in finally returns both Parcels to the pool on every path; neither
                    // may be touched afterwards.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean callout(String caller, String callee) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(caller);
                    data.writeString(callee);
                    this.remote.transact(TRANSACTION_callout, data, reply, 0);
                    reply.readException();
                    // The return value is read before the finally block recycles the reply.
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getLoginUser() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getLoginUser, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isLogin() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_isLogin, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_isReady, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean login(String user, String configJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(user);
                    data.writeString(configJson);
                    this.remote.transact(TRANSACTION_login, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean logout() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_logout, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean sendMessage(String target, int type, String message, Map params, long timestamp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(target);
                    data.writeInt(type);
                    data.writeString(message);
                    // Written between message and timestamp to match the Stub's readHashMap
                    // position; a null map is written as a null marker.
                    data.writeMap(params);
                    data.writeLong(timestamp);
                    this.remote.transact(TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setCallWhiteList(List blackList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The parameter named blackList is the list sent under
                    // TRANSACTION_setCallWhiteList.
                    data.writeStringList(blackList);
                    this.remote.transact(TRANSACTION_setCallWhiteList, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setForegroundState(boolean state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 or 0, the same encoding used for boolean results.
                    data.writeInt(state ? 1 : 0);
                    this.remote.transact(TRANSACTION_setForegroundState, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setSipHttpServer(String serverName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serverName);
                    this.remote.transact(TRANSACTION_setSipHttpServer, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setVideoParams(String prarmsJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prarmsJson);
                    this.remote.transact(TRANSACTION_setVideoParams, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void unbindSipCallback(SipCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A Stub's asBinder returns the Stub itself, so passing the object that was
                    // bound sends the same binder as the bind call did.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(TRANSACTION_unbindSipCallback, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
