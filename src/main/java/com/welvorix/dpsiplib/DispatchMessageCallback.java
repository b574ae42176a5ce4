/*
 * Forwards a Message whose flag ServiceHandler does not recognize to a SipCallback's onDispatch,
 * copying what, arg1, arg2 and obj as text.
 */
package com.welvorix.dpsiplib;

import android.os.Message;
import android.os.RemoteException;

final class DispatchMessageCallback
  implements CoreService.CallbackDispatcher
{
  private ServiceHandler handler;
  
  private Message message;
  
  DispatchMessageCallback(ServiceHandler handler, Message message)
  {
    this.handler = handler;
    this.message = message;
  }
  
  @Override
  public final void dispatch(SipCallback callback)
    throws RemoteException
  {
    // String concatenation turns a null obj into "null".
    callback.onDispatch(this.message.what, this.message.arg1, this.message.arg2, "" + this.message.obj);
  }
}
