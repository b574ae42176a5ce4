/*
 * Routes SIP client events, posted as Messages with a flag in what and a sub-state in arg1, to the
 * owning CoreService. Call and account states update the foreground notification or start the
 * incoming-call activity, then go to registered SipCallbacks through DispatchCallback or
 * LoginStateCallback. Unrecognized flags go out through DispatchMessageCallback. Push flags send a
 * receipt, filter duplicates through pushHelper and may request a re-login. FLAG_GET_URL and the
 * push flags are not forwarded to callbacks.
 */
package com.welvorix.dpsiplib;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.welvorix.dpsiplib.log.LogClient;

final class ServiceHandler extends Handler
{
  private CoreService service;
  
  ServiceHandler(CoreService service)
  {
    this.service = service;
  }
  
  /**
   * Because dispatchMessage is overridden rather than handleMessage, the switch sees every
   * message, posted Runnables included, before super runs the Runnable or handleMessage.
   */
  @Override
  public final void dispatchMessage(Message message)
  {
    String logPrefix;
    
    switch (message.what) {
    case SipClient.FLAG_INIT_STATE: 
      // Only INIT_FINISH triggers a login, passed null user and null parameters.
      if (message.arg1 == SipClient.INIT_FINISH) {
        try {
          this.service.serviceBinder.login(null, null);
        }
        catch (RemoteException e) {
          // A RemoteException is only printed, and the message still reaches super.
          e.printStackTrace();
        }
      }
      
      break;
    case SipClient.FLAG_STATE_CALL: 
      switch (message.arg1) {
      case SipClient.CALL_RING_CALLIN: 
      {
        LogClient.record("aa", "FLAG_STATE_CALL CALL_RING");
        Log.e("aa", "FLAG_STATE_CALL CALL_RING");
        
        String videoParam = this.service.getUserPref(CoreService.VIDEO_PARAM);
        // When buildActivityIntent returns null, the incoming call is hung up rather than left
        // ringing with no screen.
        Intent intent = this.service.buildActivityIntent(message.arg1, videoParam, this.service.sipClient.getRemoteAccount(), null);
        if (intent != null)
        {
          // arg2 carries the call id, which the activity receives under INTENT_CALLID.
          intent.putExtra(CoreService.INTENT_CALLID, message.arg2);
          this.service.startActivity(intent);
        }
        else {
          this.service.sipClient.hangup();
        }
        break;
      }
      case SipClient.CALL_START: 
        Log.e("aa", "FLAG_STATE_CALL CALL_START");
        break;
      case SipClient.CALL_BUSY: 
      // BUSY and FINISH share one branch and log the same text.
      case SipClient.CALL_FINISH: 
        Log.e("aa", "FLAG_STATE_CALL CALL_FINISH");
        break;
      case SipClient.CALL_UNKNOW: 
        Log.e("aa", "FLAG_STATE_CALL CALL_FINISH " + message.obj);
        break;
      }
      // Every FLAG_STATE_CALL message is forwarded, including arg1 values not handled above.
      this.service.dispatchCallbacks(new DispatchCallback(this, message));
      break;
    case SipClient.FLAG_STATE_ACCOUNT: 
      switch (message.arg1) {
      case SipClient.ACCOUNT_LOGIN_START: 
        // Start and failure pass false to updateForegroundNotification and success passes true.
        // Logout leaves the notification unchanged.
        this.service.updateForegroundNotification(false);
        Log.e("aa", "FLAG_STATE_ACCOUNT ACCOUNT_LOGIN_START");
        logPrefix = "ACCOUNT_LOGIN_START, reason: ";
        LogClient.record("aa", logPrefix + message.obj);
        break;
      case SipClient.ACCOUNT_LOGIN_SUCCESS: 
        this.service.updateForegroundNotification(true);
        Log.e("aa", "FLAG_STATE_ACCOUNT ACCOUNT_LOGIN_SUCCESS " + this.service.sipClient.getLoginUser());
        logPrefix = "ACCOUNT_LOGIN_SUCCESS, reason: ";
        LogClient.record("aa", logPrefix + message.obj);
        break;
      case SipClient.ACCOUNT_LOGIN_FAIL: 
        this.service.updateForegroundNotification(false);
        Log.e("aa", "FLAG_STATE_ACCOUNT ACCOUNT_LOGIN_FAIL " + message.obj);
        logPrefix = "ACCOUNT_LOGIN_FAIL, reason: ";
        LogClient.record("aa", logPrefix + message.obj);
        break;
      case SipClient.ACCOUNT_LOGOUT: 
        Log.e("aa", "FLAG_STATE_ACCOUNT ACCOUNT_LOGOUT");
        logPrefix = "ACCOUNT_LOGOUT, reason: ";
        LogClient.record("aa", logPrefix + message.obj);
      }
      
      // Every FLAG_STATE_ACCOUNT message is forwarded to callbacks, whatever its arg1.
      this.service.dispatchCallbacks(new LoginStateCallback(this, message));
      break;
    case SipClient.FLAG_GET_URL: 
      // The URL is stored on the client only. obj is cast to String, so any other type throws
      // ClassCastException.
      this.service.sipClient.setUnlockUrl((String)message.obj);
      break;
    case SipClient.FLAG_PUSH_CALLIN: 
      Log.e("aa", "FLAG_PUSH_CALLIN " + message.obj);
      LogClient.record("service", "receive callin push.");
      this.service.pushManager.onCallinPush();
      try {
        // obj is appended to an empty string, so a null obj gives an empty value here, unlike the
        // "null" text the callback adapters produce.
        String callinData = "";
        if (message.obj != null)
          callinData = callinData + message.obj;
        SipAIDLClient.receipt(this.service, this.service.serviceBinder.getLoginUser(), callinData);
        
        // A re-login is requested only when checkAndAdd returns false and the client is not
        // ringing.
        if (!this.service.pushHelper.checkAndAdd(callinData) && !this.service.sipClient.isOnRing()) {
          this.service.serviceBinder.login(null, null);
        }
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
      }
      // a call-in push also runs the hangup handling below
    case SipClient.FLAG_PUSH_HANGUP: 
      Log.e("aa", "FLAG_PUSH_HANGUP");
      String hangupData = "";
      if (message.obj != null)
        hangupData = hangupData + message.obj;
      this.service.pushHelper.checkAndAdd(hangupData);
      break;
    default: 
      Log.e("aa", "receive flag: " + message.what + " reason: " + message.obj);
      // Unrecognized flags still reach callbacks, with obj turned into text by
      // DispatchMessageCallback.
      this.service.dispatchCallbacks(new DispatchMessageCallback(this, message));
    }
    
    // super runs last, after the flag handling above has finished.
    super.dispatchMessage(message);
  }
}
