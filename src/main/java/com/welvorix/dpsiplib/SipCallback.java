/*
 * Defines the Binder callback contract that clients register with the service, split in the usual
 * AIDL way. Stub is the receiving side: it decodes incoming transactions and calls the
 * implementer's methods. Proxy is the sending side: it writes arguments into a Parcel and
 * transacts them to a remote Binder. asInterface returns a direct reference when the Binder lives
 * in the same process and a Proxy otherwise. Proxy and Stub must agree on the descriptor, the
 * transaction codes and the order of every read and write.
 */
package com.welvorix.dpsiplib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface SipCallback
  extends IInterface
{
  public abstract int getCallbackId()
    throws RemoteException;
  
  public abstract void onDispatch(int what, int arg1, int arg2, String content)
    throws RemoteException;
  
  public abstract void onSipLoginState(int state, String reason)
    throws RemoteException;
  
  public static abstract class Stub extends Binder
    implements SipCallback
  {
    private static final String DESCRIPTOR = "com.welvorix.dpsiplib.SipCallback";
    /**
     * These codes are part of the wire protocol. Changing one on only one side makes calls land in
     * the wrong method or fall through to super.
     */
    static final int TRANSACTION_getCallbackId = 3;
    static final int TRANSACTION_onDispatch = 2;
    static final int TRANSACTION_onSipLoginState = 1;
    
    public Stub()
    {
      // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface can
      // return it without a proxy.
      attachInterface(this, DESCRIPTOR);
    }
    
    public static SipCallback asInterface(IBinder binder)
    {
      SipCallback result;
      if (binder == null)
      {
        result = null;
      }
      else
      {
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        // A local match is returned as it is, so calls inside the process skip parceling. A null
        // binder gives null.
        if ((localInterface != null) && ((localInterface instanceof SipCallback)))
        {
          result = (SipCallback)localInterface;
        }
        else
        {
          result = new Proxy(binder);
        }
      }
      return result;
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      // Answers a descriptor query with the interface name and carries no call.
      case INTERFACE_TRANSACTION: 
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_onSipLoginState: 
        // enforceInterface throws SecurityException when the parcel's interface token is not
        // DESCRIPTOR.
        data.enforceInterface(DESCRIPTOR);
        onSipLoginState(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_onDispatch: 
        data.enforceInterface(DESCRIPTOR);
        // Reads follow Proxy.onDispatch's write order: what, arg1, arg2, then content.
        onDispatch(data.readInt(), data.readInt(), data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_getCallbackId: 
        data.enforceInterface(DESCRIPTOR);
        int callbackId = getCallbackId();
        reply.writeNoException();
        // The return value is written after the no-exception header, matching the order in which
        // Proxy.getCallbackId reads.
        reply.writeInt(callbackId);
        return true;
      }
      
      // Any other code goes to Binder.onTransact.
      return super.onTransact(code, data, reply, flags);
    }
    
    static final class Proxy
      implements SipCallback
    {
      private IBinder remote;
      
      Proxy(IBinder remote)
      {
        this.remote = remote;
      }
      
      @Override
      public final IBinder asBinder()
      {
        return this.remote;
      }
      
      @Override
      public final int getCallbackId()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          
          // Flag 0 makes the call synchronous, so the calling thread blocks until the remote
          // onTransact returns.
          this.remote.transact(TRANSACTION_getCallbackId, data, reply, 0);
          
          // readException rethrows an exception written by the remote side. It must come before
          // readInt because that header comes before the result.
          reply.readException();
          
          int callbackId = reply.readInt();
          
          return callbackId;
        }
        finally
        {
          // Both parcels are recycled in finally, so they go back to the pool even when transact
          // or readException throws.
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void onDispatch(int what, int arg1, int arg2, String content)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          
          data.writeInt(what);
          data.writeInt(arg1);
          data.writeInt(arg2);
          data.writeString(content);
          
          this.remote.transact(TRANSACTION_onDispatch, data, reply, 0);
          
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void onSipLoginState(int state, String reason)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          
          data.writeInt(state);
          data.writeString(reason);
          
          this.remote.transact(TRANSACTION_onSipLoginState, data, reply, 0);
          
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
