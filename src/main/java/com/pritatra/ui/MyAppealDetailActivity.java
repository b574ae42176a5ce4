/*
 * Shows one appeal, given by the "appealId" extra: its header, progress steps, pictures, handling
 * results and feedback, all filled from one detail request. Requests go through HttpAsyncTask, and
 * onHttpResult picks its branch by the action tag: "appeal_detail" fills the views, while any
 * other successful action (the cancel request sends "UNACCEPT") toasts and closes the screen.
 * resultEntries is rebuilt on each response and shared with AppealResultAdapter. A RESULT_OK
 * coming back for request code 0x888 triggers a reload.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.AppealResultAdapter;
import com.pritatra.adapter.FeedbackAdapter;
import com.pritatra.entity.AppealReultEntity;
import com.pritatra.helper.StringHelper;
import com.pritatra.model.FeedbackEntity;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.prefs.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppealDetailActivity extends Activity implements ResponseListener{
	private TextView titleView;
	Button backButton;
	String appealId;
	/**
	 * Refilled from the AppealResult array on each detail response and handed to
	 * AppealResultAdapter as the same instance.
	 */
	public List resultEntries=new ArrayList();;
	private TextView dateView;
	private TextView feedbackFlag;
	private TextView contentView;
	private LinearLayout picContainer;
	private ListView resultList;
	private ListView feedbackList;
	private TextView summaryView;
	private TextView summaryDateView;
	private ImageView statusImage1;
	private ImageView statusImage2;
	private ImageView statusImage3;
	/**
	 * Measured once in onCreate before the first load, and passed to each PicLoadThread for
	 * sizing.
	 */
	private int screenWidth;
	private View resultDivider;
	TextView commentButton;
	TextView commentEntry;
	
	private UserSession userSession;
	private View.OnClickListener clickListener=new DetailClickListener(this);
	

	/**
	 * Its "UNACCEPT" tag sends the response into the non-detail branch of onHttpResult, which
	 * closes the screen on success.
	 */
	final void cancelAppeal() {
		try{
			JSONObject object=new JSONObject();
			object.put("AppealId", appealId);
			String request=RequestBuilder.buildJsonRequest(this, "72000101", object);
			sendRequest(request,"UNACCEPT");
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The request carries only AppealId, and the response is handled under the "appeal_detail"
	 * tag.
	 */
	private void loadAppealDetail(String appealId){
		try{
			String userId=userSession.getUserId();
			JSONObject object=new JSONObject();
			object.put("AppealId", appealId);
			String request=RequestBuilder.buildJsonRequest(this, "72000062",object);
			sendRequest(request, "appeal_detail");
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Each non-empty name gets its own row and its own PicLoadThread, sized from screenWidth. Rows
	 * are appended to picContainer, which is cleared first.
	 */
	private void showPics(List pics){
		LayoutInflater inflater=LayoutInflater.from(this);
		picContainer.removeAllViews();

		picContainer.setVisibility(View.VISIBLE);
		Iterator itr=pics.iterator();
		while(itr.hasNext()){
			String pic=(String) itr.next();
			if(pic.length()>0){
				View itemView=inflater.inflate(R.layout.item_myappeal_detail_image, null);
				ImageView imgView=(ImageView)itemView.findViewById(R.id.item_myappeal_detail_image);
		
				new PicLoadThread(this,imgView,pic,screenWidth).start();

				picContainer.addView(itemView);
			}
		}
	}

	private void sendRequest(String request,String action){
		new HttpAsyncTask(request, this, action, this, true).execute();
	}
	
	@Override
	public void onHttpResult(String response,String action){
		try {
			// Cleared before parsing, so every response, successful or not, starts from an empty
			// result list.
			if(resultEntries!=null){
				resultEntries.clear();
			}
			
			JSONObject object=new JSONObject(response);
			String errorCode=object.getString("errorCode");
			if(errorCode.equals("000000")){
				if("appeal_detail".equals(action)){
					// returnObj arrives as a string that holds JSON, so it is parsed a second
					// time.
					JSONObject returnObj=new JSONObject(object.getString("returnObj"));
					JSONArray array=returnObj.optJSONArray("AppealInfo");
					// Only the first AppealInfo entry is used; a missing or empty array leaves the
					// header views as they were.
					if(array!=null && array.length()>0){
						JSONObject obj=array.optJSONObject(0);
						String context=StringHelper.clean(obj.optString("AppealContext"));
						String date=StringHelper.clean(obj.optString("CreateDate"));
						String status=StringHelper.clean(obj.optString("AppealStatus"));
						String summary= StringHelper.clean(obj.optString("CommentContext"));
						String summaryDate=StringHelper.clean(obj.optString("CreateDate1"));
						String commentStatus=StringHelper.clean(obj.optString("CommentStatus"));
						String appealNo=StringHelper.clean(obj.optString("AppealNo"));
						String isReturnVisit=StringHelper.clean(obj.optString("IsReturnVisit"));
						// Only the exact value "1" shows the return-visit flag; anything else
						// hides it.
						if(isReturnVisit!=null && "1".equals(isReturnVisit)){
							feedbackFlag.setVisibility(View.VISIBLE);
						}else{
							feedbackFlag.setVisibility(View.GONE);						
						}
						titleView.setText(appealNo);
						dateView.setText(date);
						contentView.setText(context);
						summaryView.setText(summary);
						summaryDateView.setText(summaryDate);

						// Each status lights the steps up to it: "2" sets steps 1 and 2 to their
						// lit images and leaves step 3 unchanged, while any number other than 1 to
						// 3 resets all three to the unlit images.
						switch(Integer.parseInt(status)){
						case 1:
							statusImage1.setImageResource(R.drawable.appeal_1_s);
							break;
						case 2:
							statusImage1.setImageResource(R.drawable.appeal_1_s);
				    		statusImage2.setImageResource(R.drawable.appeal_2_s);
							break;
						case 3:
							statusImage1.setImageResource(R.drawable.appeal_1_s);
				    		statusImage2.setImageResource(R.drawable.appeal_2_s);
				    		statusImage3.setImageResource(R.drawable.appeal_3_s);
							break;
						default:
							statusImage1.setImageResource(R.drawable.appeal_1_n);
				    		statusImage2.setImageResource(R.drawable.appeal_2_n);
				    		statusImage3.setImageResource(R.drawable.appeal_3_n);
							break;
						}
						// A comment status of 1 enables the button and shows the entry view; any
						// other value disables the button and hides the entry, and both branches
						// set the entry's listener.
						if(Integer.parseInt(commentStatus)==1){
							commentButton.setEnabled(true);
							commentEntry.setOnClickListener(clickListener);
							commentEntry.setVisibility(View.VISIBLE);
						}else{
							commentButton.setEnabled(false);
							commentEntry .setOnClickListener(clickListener);
							commentEntry.setVisibility(View.GONE);
						}
					}
					
					JSONArray picArray=returnObj.optJSONArray("AppealPic");
					List picList=new ArrayList();
					// The null check sits in the loop condition, so a missing AppealPic array
					// gives an empty list; each item must carry "Pic" or getString throws and the
					// rest of the response is skipped.
					for(int i=0;picArray!=null && i<picArray.length();i++){
						JSONObject obj=picArray.optJSONObject(i);
						String picName=obj.getString("Pic");
						picList.add(picName);
					}
					// With no pictures showPics is not called, so rows from an earlier load stay
					// on screen.
					if(picList.size()>0){
						showPics(picList);
					}
					
					//AppealResult
					JSONArray appealResultDate=returnObj.optJSONArray("AppealResult");
						
					// Each result becomes one AppealReultEntity with its handle id, result, end
					// date and current score.
					for(int i=0;appealResultDate!=null && i<appealResultDate.length();i++){
						AppealReultEntity entity=new AppealReultEntity();
						JSONObject obj=appealResultDate.optJSONObject(i);
						entity.setHandleId(StringHelper.clean(obj.optString("HandleId")));
						entity.setHandleResult(StringHelper.clean(obj.optString("HandleResult")));
						entity.setEndDate(StringHelper.clean(obj.optString("EndDate")));
						entity.setCommentScore(StringHelper.clean(obj.optString("CommentScore")));
						resultEntries.add(entity);			
					}
					// The list and its divider are shown or hidden together depending on whether
					// any result arrived.
					if(resultEntries.size()>0){					
						resultList.setAdapter(new AppealResultAdapter(this,resultEntries));
						resultList.setVisibility(View.VISIBLE);
						resultDivider.setVisibility(View.VISIBLE);
					}else{
						resultList.setVisibility(View.GONE);
						resultDivider.setVisibility(View.GONE);
					}
					
					List feedbackDataList=new ArrayList();
					JSONArray feedbackArray=returnObj.optJSONArray("FeedbackList");
					for(int i=0;feedbackArray!=null && i<feedbackArray.length();i++){
						FeedbackEntity entity=new FeedbackEntity();
						JSONObject obj=feedbackArray.optJSONObject(i);
						entity.setContext(StringHelper.clean(obj.optString("FeedbackContext")));
						entity.setDate(StringHelper.clean(obj.optString("FeedbackDate")));
						entity.setUserName(StringHelper.clean(obj.optString("UserName")));
						feedbackDataList.add(entity);
					}
					// The adapter is replaced only when feedback exists; an empty list leaves the
					// earlier adapter in place.
					if(feedbackDataList.size()>0){
						feedbackList.setAdapter(new FeedbackAdapter(this,feedbackDataList));
					}	
				}else{
					// Reached for any successful action other than "appeal_detail", which here is
					// the cancel request.
					Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				}		
			}else{
				Toast.makeText(this,object.getString("errorMessage"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK){
			switch(requestCode){
			// Only a RESULT_OK for 0x888 reloads the detail; other request codes are ignored.
			case 0x888:
				loadAppealDetail(appealId);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myappeal_detail);
		backButton=(Button)findViewById(R.id.btn_back);
		titleView=(TextView)findViewById(R.id.tv_title);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);


		// The display width is read here because showPics needs it before any picture loads.
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		dateView=(TextView)findViewById(R.id.myappeal_detail_date); 
		feedbackFlag=(TextView)findViewById(R.id.yihuifang);;
		contentView=(TextView)findViewById(R.id.myappeal_detail_content);
		picContainer=(LinearLayout)findViewById(R.id.myappeal_detail_img_list1);
		commentButton=(TextView)findViewById(R.id.myappeal_detail_comment_btn);
		resultList=(ListView)findViewById(R.id.myappeal_detail_comment_list);
		summaryView=(TextView)findViewById(R.id.myappeal_detail_summary);
		summaryDateView=(TextView)findViewById(R.id.myappeal_detail_summary_date);
		commentEntry=(TextView)findViewById(R.id.yyy);
		statusImage1=(ImageView)findViewById(R.id.myappeal_detail_status1);
	    statusImage2=(ImageView)findViewById(R.id.myappeal_detail_status2);
	    statusImage3=(ImageView)findViewById(R.id.myappeal_detail_status3);
	    resultDivider=findViewById(R.id.myappeal_detail_comment_divider);
	    feedbackList=(ListView)findViewById(R.id.myappeal_detail_feedback_list);
	    
		commentButton.setOnClickListener(clickListener);

		userSession=new UserSession(this);

		appealId=getIntent().getStringExtra("appealId");
		// Without an id there is nothing to load, so the screen closes; otherwise the first detail
		// request goes out.
		if(appealId==null){
			finish();
		}else{
			loadAppealDetail(appealId);
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			// StringHelper.reset runs before closing, and returning true consumes the back key so
			// the default handling does not run as well.
			StringHelper.reset();
			finish();
			return true;
		}
		return super.onKeyDown(keyCoder, event);
	}

}
