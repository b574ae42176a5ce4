/*
 * Adapts a handler Message to the service's callback fan-out: dispatch sends the message's what,
 * arg1, arg2 and obj text to one SipCallback's onDispatch.
 */
package com.welvorix.dpsiplib;

import android.os.Message;
import android.os.RemoteException;

final class DispatchCallback
  implements CoreService.CallbackDispatcher
{
  private ServiceHandler handler;
  
  private Message message;
  
  DispatchCallback(ServiceHandler handler, Message message)
  {
    this.handler = handler;
    this.message = message;
  }
  
  @Override
  public final void dispatch(SipCallback callback)
    throws RemoteException
  {
    // A null obj reaches the callback as the text "null".
    callback.onDispatch(this.message.what, this.message.arg1, this.message.arg2, "" + this.message.obj);
  }
}
