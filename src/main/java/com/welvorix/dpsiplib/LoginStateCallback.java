/*
 * Forwards an account-state Message to a SipCallback: arg1 becomes the login state, and obj, as
 * text, becomes the reason.
 */
package com.welvorix.dpsiplib;

import android.os.Message;
import android.os.RemoteException;

final class LoginStateCallback
  implements CoreService.CallbackDispatcher
{
  private ServiceHandler handler;
  
  private Message message;
  
  LoginStateCallback(ServiceHandler handler, Message message)
  {
    this.handler = handler;
    this.message = message;
  }
  
  @Override
  public final void dispatch(SipCallback callback)
    throws RemoteException
  {
    // A null obj gives the reason "null".
    callback.onSipLoginState(this.message.arg1, "" + this.message.obj);
  }
}
