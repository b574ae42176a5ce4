/*
 * Holds SIP connection options and converts them to and from JSON with Gson. The copy constructor
 * and equals cover the five public option fields but not the observer, which changes only through
 * the register and unregister methods.
 */
package com.welvorix.dpsiplib;

import com.welvorix.dpsiplib.utils.PjsipLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SipConfig
{
  private SipClient.ClientUtils dataSetObserver = null;
  public boolean isInterceptSubsequentCall = true;
  public boolean isEnablePush = false;
  public String cert = "";
  /**
   * A new SipConfig() starts with these values. Gson keeps them for keys missing from the JSON
   * because it uses the no-argument constructor.
   */
  public String ipPort = "203.0.113.10:8060";
  public boolean isCallinEnable = true;
  
  public SipConfig() {}
  
  public SipConfig(SipConfig config)
  {
    this.isInterceptSubsequentCall = config.isInterceptSubsequentCall;
    this.isEnablePush = config.isEnablePush;
    this.cert = config.cert;
    this.ipPort = new String(config.ipPort);
    this.isCallinEnable = config.isCallinEnable;
  }
  
  public static SipConfig fromJson(String jsonString)
  {
    SipConfig conf = null;
    try {
      // A null jsonString also gives null from Gson.
      conf = new Gson().fromJson(jsonString, SipConfig.class);
    } catch (JsonSyntaxException e) {
      // malformed JSON yields null
    }
    return conf;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    // Any other type, or null, returns false through Object.equals identity.
    if (!(obj instanceof SipConfig)) {
      return super.equals(obj);
    }
    SipConfig other = (SipConfig)obj;
    // cert may be null on either side and still compares correctly.
    return (this.isInterceptSubsequentCall == other.isInterceptSubsequentCall) && 
      (this.isEnablePush == other.isEnablePush) && 
      (this.cert == null ? other.cert == null : this.cert.equals(other.cert)) && 
      (this.ipPort.equals(other.ipPort)) && 
      (this.isCallinEnable == other.isCallinEnable);
  }
  
  public void notifyDataSetChanged()
  {
    if (this.dataSetObserver == null) {
      PjsipLogger.log(3, "notifyDataSetChanged(CallConfig.java:45)-->>mDataSetObservable is null");
    }
  }
  
  public void registerDataSetObserver(SipClient.ClientUtils listener)
  {
    this.dataSetObserver = listener;
  }
  
  public String toJson()
  {
    return new Gson().toJson(this);
  }
  
  public void unregisterDataSetObserver(SipClient.ClientUtils listener)
  {
    this.dataSetObserver = null;
  }
}
