/*
 * Handles one parsed incoming SIP call. The constructor looks up the TelephonyManager, and exec()
 * checks the phone's cellular call state to decide whether the call is announced to the rest of
 * the app.
 */
package com.lansato.sip.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cybelia.sdk.IncomingCallInfo;
import com.lansato.sip.struct.Struct_incoming_call_info;

public class ExecCallin {
	private Context context;
    private TelephonyManager telephonyManager;
    private Struct_incoming_call_info struct;
    public ExecCallin(Context context,Struct_incoming_call_info struct)
    {
        this.context=context;
        this.struct=struct;
        telephonyManager=(TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    public void exec()
    {
        // The callInfo broadcast is sent only when the state is idle or unrecognised. While a
        // cellular call is ringing or off-hook, hint() is called instead and nothing is broadcast.
        switch (telephonyManager.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                hint();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                hint();
                break;
            case TelephonyManager.CALL_STATE_IDLE:
            default:
            	Log.e("sipsdk", "发送ACTION_CALL_IN_INFO");
                Intent i=new Intent("com.lansato.sip.action.callInfo");
                Bundle bundle=new Bundle();
                // Receivers find the call wrapped in an IncomingCallInfo, stored as a Serializable
                // extra under "CallInfo".
                IncomingCallInfo callInfo = new IncomingCallInfo(struct);
                bundle.putSerializable("CallInfo", callInfo);
                i.putExtras(bundle);
                context.sendBroadcast(i);
                break;
        }
    }
    private void hint()
    {

    }
}
