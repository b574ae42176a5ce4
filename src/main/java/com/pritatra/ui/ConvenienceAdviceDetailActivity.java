/*
 * Shows one advice entry and its reply, fetched by the advice id from the starting intent.
 * onCreate reads the entry, sets up read-only text fields with a no-reply placeholder, then sends
 * the detail request. onResponse parses a successful reply and hands it to showDetail. A server
 * error or a JSON parsing failure only shows a toast, and the placeholder stays.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.entity.ConvenienceAdviceDetailEntity;
import com.pritatra.entity.ConvenienceAdviceEntity;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceAdviceDetailActivity extends Activity implements OnClickListener, ResponseListener
{
	private TextView titleView;
	private ConvenienceAdviceEntity adviceEntity;

	private Button backButton;
	
	private TextView dateView;
	private TextView replyDateView;
	private EditText descriptionView;
	private EditText replyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenience_advice_detail);
		Intent intent = getIntent();
		
		// Must be present, since requestDetail reads its advice id without a null check.
		adviceEntity = (ConvenienceAdviceEntity)intent.getSerializableExtra("ConvenienceAdviceEntity");
		
		initViews();
		requestDetail();
	}
	
	private void initViews()
	{
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.advice_title));
		
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		dateView = (TextView)findViewById(R.id.convenience_advice_detail_date);
		replyDateView = (TextView)findViewById(R.id.convenience_advice_reply_date);
		
		descriptionView = (EditText)findViewById(R.id.convenience_advice_detail_description);
		replyView = (EditText)findViewById(R.id.convenience_advice_reply_description);
		// Disabled so both boxes only display text and cannot be edited.
		descriptionView.setEnabled(false);
		replyView.setEnabled(false);
		// Placeholder that stays when no reply exists; its four leading spaces match the indent
		// added to the content texts.
		replyView.setText("    "+getString(R.string.no_reply1));
	}
	
	private void showDetail(ConvenienceAdviceDetailEntity detail)
	{
		// A null detail leaves every view as initViews set it.
		if(detail!=null)
		{
			dateView.setText(detail.getCreateDate());
			replyDateView.setText(detail.getReplyDate());
			descriptionView.setText("    "+detail.getAdviceContent());
			
			// Only a non-null, non-empty reply replaces the placeholder; dates and content are set
			// in any case.
			if(detail.getAdviceReply()!=null&&!"".equals(detail.getAdviceReply()))
			{
				replyView.setText("    "+detail.getAdviceReply());
			}

		}
	}
	
	private void requestDetail()
	{
		JSONObject param = new JSONObject();
		
		try 
		{
			// A failed put is only logged, and the request is still built and sent.
			param.put("AdviceId", adviceEntity.getAdviceId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String req = RequestBuilder.build(this, "72300011", param);
		sendRequest(req, "72300011");
	}
	
	private final void sendRequest(String request , String requestCode)
	{
		HttpAsyncTask httpPost = new HttpAsyncTask(request, this, requestCode, this, true);
		httpPost.execute();
	}

	@Override
	public void onResponse(String responseStr, String path) 
	{
		try
		{
			JSONObject json = new JSONObject(responseStr);
			String errorCode = json.getString("errorCode");
			// Code 000000 marks success; any other code shows the server's errorMessage instead.
			if("000000".equals(errorCode))
			{
				ConvenienceAdviceDetailEntity detail = ConvenienceAdviceDetailEntity.parseFromJson(json);
				showDetail(detail);
				
			}
			else
			{
				Toast.makeText(this, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();							
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) {
		case R.id.btn_back:			
			finish();
			break;
		default:
			break;
		}

	}

}
