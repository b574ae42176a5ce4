/*
 * Receives the WeChat SDK payment result and turns it into an app event. onCreate builds the API
 * with App.WX_ID and passes it the launching intent, and the SDK calls back into this activity as
 * handler. onResp sends each pay result code to EventBus subscribers as an OperateEvent, shows a
 * toast, logs the response as JSON and closes the activity.
 */
package com.pritatra.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pritatra.App;
import com.pritatra.event.OperateEvent;
import com.pritatra.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
    
    private TextView tvMoney;
    private TextView tvOrderNo;
    private TextView tvOrderTime;
    private RelativeLayout mLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// The API must exist before handleIntent, which reads the intent and calls onReq or onResp
    	// on this activity.
    	api = WXAPIFactory.createWXAPI(this, App.WX_ID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only stores the new intent so later getIntent calls return it; it is not passed to
		// handleIntent here.
		setIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled; for any other type nothing is posted and the activity
		// stays open.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			// Result codes posted with PAY_WX_CALLBACK: ERR_OK gives 9000, ERR_COMM gives -1,
			// ERR_USER_CANCEL gives -2, and any other code gives -3, so subscribers must switch on
			// these numbers.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				//支付成功
				EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.PAY_WX_CALLBACK).setPayResponse(9000));
				Toast.makeText(this, "支付成功！", Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				//支付失败
				EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.PAY_WX_CALLBACK).setPayResponse(-1));
				Toast.makeText(this, "支付失败！", Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				//支付取消
				EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.PAY_WX_CALLBACK).setPayResponse(-2));
				Toast.makeText(this, "支付取消！", Toast.LENGTH_LONG).show();
				break;
			default:
				EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.PAY_WX_CALLBACK).setPayResponse(-3));
				Toast.makeText(this, "支付出错！", Toast.LENGTH_LONG).show();
				break;
			}
			
			// Logging happens after the event and toast, and only when the response is a PayResp.
			if(resp instanceof PayResp){
				LogUtils.d("微信支付回调:"+TAG+":resp:"+JSONObject.toJSONString(resp));
			}
			// Runs for every pay response, success or not, so this screen never stays in the back
			// stack.
			this.finish();
		}
		
	}

}
