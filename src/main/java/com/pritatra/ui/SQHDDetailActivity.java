/*
 * Shows one activity's details and comment list, and lets the user post comments and sign up
 * through a dialog form. onCreate stores the ActivityId extra and AppConfig.userId, builds the
 * views, and requests the details. requestData builds the JSON for one of four numeric request
 * codes and passes that number as a string to HttpAsyncTask. onResponse branches on the returned
 * code and posts handler messages for the UI follow-up. A successful sign-up or comment reloads
 * both the comments and the details. The send, sign-up and submit buttons are turned off while
 * their request is pending and turned back on by the matching handler messages.
 */
package com.pritatra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.image.ImageLoader;
import com.pritatra.entity.SQHDDetailEntity;
import com.pritatra.entity.SQHDXQListItemEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.widget.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQHDDetailActivity extends Activity implements ResponseListener{

	/**
	 * The sign-up form, built in initViews from its own layout. randomButton shows it, and handler
	 * message 3 or 7 dismisses it.
	 */
	Dialog dialog;
	PullToRefreshScrollView scrollView;
	Button randomButton,summaryButton;
	private Button backButton;
	private Button sendButton;
	private Button submitButton;
	private TextView titleView;
	TextView articleTitleView,startDateView,endDateView,signUpNumView,contentView,signUpStartDateView,signUpEndDateView;
	ImageView imageView;
	MyListView commentListView;
	EditText commentInput,adultsInput,childrenInput,notesInput;
	LinearLayout bottomLayout;
	private ImageView emojiView;
	/**
	 * Each code is turned into the code string given to a task and matched in onResponse. Handler
	 * messages 2 to 5 use the same numbers for the matching success, while 6 marks a failed send
	 * and 7 a failed sign-up.
	 */
	int detailCode = 2;
	int applyCode = 3;
	int commentListCode = 4;
	int sendCommentCode = 5;
	/**
	 * Despite its name, this ImageLoader only displays the activity picture in message 2.
	 */
	ImageLoader progressDialog;
	
	/**
	 * Written back into the comment box after a successful send (message 5).
	 */
	private String spareText = "";
	private String activityId = "";
	private String userId = "";
	/**
	 * Stays null until the first detail reply. The summary click checks for null, and message 2
	 * reads the entity.
	 */
	SQHDDetailEntity detailEntity = null;
	
	/**
	 * Rebuilt from scratch on every comment-list reply, so reloads replace the list instead of
	 * adding to it.
	 */
	ArrayList commentList = null;
	private SQHDXQListItemEntity commentItem = null;
	

	com.pritatra.adapter.SQHDCommentAdapter commentAdapter = null;
	boolean loaded = false;
	
	@SuppressLint("NewApi")
	private void initViews(){
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.SQHDXQActivity9);
		randomButton = (Button) findViewById(R.id.btn_random);
		randomButton.setVisibility(View.VISIBLE);
		randomButton.setTextColor(getResources().getColor(R.color.black));
		randomButton.setEnabled(false);
		randomButton.setText(R.string.SQHDXQActivity10);
		randomButton.setBackground(this.getResources().getDrawable(R.drawable.btn_hdxq_bm));
		
		imageView = (ImageView) findViewById(R.id.sqhdxq_imageview);
		progressDialog = new ImageLoader(this);
		
		articleTitleView = (TextView) findViewById(R.id.sqhdxq_article_title);
		startDateView = (TextView) findViewById(R.id.sqhdxq_startDate);
		endDateView = (TextView) findViewById(R.id.sqhdxq_endDate);
		signUpStartDateView = (TextView) findViewById(R.id.sqhdxq_signUpStartDate);
		signUpEndDateView = (TextView) findViewById(R.id.sqhdxq_signUpEndDate);
		signUpNumView = (TextView) findViewById(R.id.sqhdxq_signUpNum);
		contentView = (TextView) findViewById(R.id.sqhdxq_content);
		summaryButton = (Button) findViewById(R.id.sqhdxq_summary);
		commentListView = (MyListView) findViewById(R.id.sqhdxq_listview);
		bottomLayout = (LinearLayout) findViewById(R.id.sqhdxq_bottom_layout);
		emojiView = (ImageView) findViewById(R.id.sqhdxq_bq);
		commentInput = (EditText) findViewById(R.id.sqhdxq_input);
		sendButton = (Button) findViewById(R.id.sqhdxq_send);
		
		View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_community_sqhd_detail_apply, null);
		adultsInput = (EditText) dialogView.findViewById(R.id.sqhdxq_hide_adult);
		childrenInput = (EditText) dialogView.findViewById(R.id.sqhdxq_hide_child);
		notesInput = (EditText) dialogView.findViewById(R.id.sqhdxq_hide_note);
		submitButton = (Button) dialogView.findViewById(R.id.sqhdxq_hide_submit);
		dialog = new Dialog(this, R.style.ApplyDialog);      
		dialog.setContentView(dialogView);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.activity_community_sqhd_scrollview);
		scrollView.setMode(Mode.BOTH);
		// A pull at either end reloads only the first comment page; the details are not fetched
		// again.
		scrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            	requestData(commentListCode);
            }

        });
		backButton.setOnClickListener(clickListener);
		randomButton.setOnClickListener(clickListener);
		summaryButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
	}
	
	
	/**
	 * One listener serves all five buttons and dispatches on the view id.
	 */
	private OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent toIntent;
			switch(v.getId()){
				case R.id.btn_back: 
					finish();
					break;
				case R.id.sqhdxq_send:
					// Rejects empty and whitespace-only comments without sending anything.
					if(commentInput.getText().toString().trim().equals("")){
						Toast.makeText(SQHDDetailActivity.this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
					}else{
						requestData(sendCommentCode);
						// Stays disabled until message 5 or 6, so a second tap cannot post the
						// same comment while the first is pending.
						sendButton.setEnabled(false);
					}
					break;
				case R.id.sqhdxq_summary:
					// Does nothing until the details have loaded and a summary URL is known.
					if(detailEntity == null) break;
					toIntent = new Intent(SQHDDetailActivity.this,WebViewActivity.class);
					toIntent.putExtra("url", detailEntity.getSummaryURL());
					startActivity(toIntent);
					break;
				case R.id.btn_random:
					dialog.show();
					break;
				case R.id.sqhdxq_hide_submit:
					// All three fields must be non-blank, and the trimmed note may be at most 200
					// characters (201 is rejected). The counts are sent exactly as typed.
					if(adultsInput.getText().toString().trim().equals("") ||
							childrenInput.getText().toString().trim().equals("") ||
								notesInput.getText().toString().trim().equals("")||
									notesInput.getText().toString().trim().length()>200){
						Toast.makeText(SQHDDetailActivity.this, "报名信息不能为空或超过200字", Toast.LENGTH_SHORT).show();
							
					}else{
						requestData(applyCode);
						// Both buttons stay disabled while the sign-up is pending. Message 7 turns
						// them back on after a failure, and after a success the detail reload in
						// message 2 sets them from SignUpStatus.
						randomButton.setEnabled(false);
						submitButton.setEnabled(false);
						
					}
					break;
			}
		}
	};
	
	/**
	 * Matches the code by comparing string forms, which gives the same result as comparing the
	 * ints. The chosen branch sets the JSON fields and the endpoint, and the request is sent under
	 * the same code.
	 */
	final void requestData(int RequestCode){
		JSONObject objJson = new JSONObject();
		String request = "";
		// Each branch wraps its put calls in a try block that only prints errors. Because of that,
		// the request is still built and sent even if a put fails.
		if((detailCode + "").equals(RequestCode + "")){
			try {
				objJson.put("ActivityId", activityId);
				objJson.put("UserId", userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			request = RequestBuilder.build(SQHDDetailActivity.this, ApiCodes.activityDetailCode, objJson);
		}else if((applyCode + "").equals(RequestCode+"")){
			
			try {
				objJson.put("ActivityId", activityId);
				objJson.put("UserId", userId);
				objJson.put("AdultsNum", adultsInput.getText().toString());
				objJson.put("KidsNum", childrenInput.getText().toString());
				objJson.put("Notes", notesInput.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			request = RequestBuilder.build(SQHDDetailActivity.this, ApiCodes.applyCode, objJson);
		}else if((commentListCode + "").equals(RequestCode+"")){
			
			try {
				objJson.put("ActivityId", activityId);
				// Always asks for page 0 with size 10. Together with the rebuilt commentList, this
				// means a refresh shows a fresh first page and never grows the list.
				objJson.put("CurPageNum", "0");
				objJson.put("PageSize", "10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			request = RequestBuilder.build(SQHDDetailActivity.this, ApiCodes.commentListCode, objJson);
		}else if((sendCommentCode + "").equals(RequestCode+"")){
			try {
				objJson.put("UserId", userId);
				objJson.put("ActivityId", activityId);
				objJson.put("CommentContext", commentInput.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			request = RequestBuilder.build(SQHDDetailActivity.this, ApiCodes.sendCommentCode, objJson);
		}
		// The code travels with the task as a string (4 becomes "4") and is how onResponse tells
		// the replies apart.
		startTask(request, RequestCode+"");
	}
	
	private void startTask(String url,String requestCode){
		HttpAsyncTask task = new HttpAsyncTask(url,this,requestCode, this,true);
		task.execute();
	}

	@Override
	public void onResponse(String rasponse, String code) {
		if(code.equals(detailCode + "")){
			try {
				JSONObject obj = new JSONObject(rasponse);
				String error = obj.getString("errorCode");
				if("000000".equals(error)){
					JSONArray jsonArray = new JSONArray(obj.getString("returnObj"));
					if(jsonArray != null){
						// Only the first element is read. An empty array makes get(0) throw
						// JSONException, which shows the error toast and leaves detailEntity
						// unchanged.
						JSONObject jsonObj = (JSONObject) jsonArray.get(0);
						detailEntity = new SQHDDetailEntity();
						detailEntity.setActivityId(jsonObj.getString("ActivityId"));
						detailEntity.setActivityTtitle(jsonObj.getString("ActivityTtitle"));
						detailEntity.setActivityContent(jsonObj.getString("ActivityContent"));
						detailEntity.setActivityStartDate(jsonObj.getString("ActivityStartDate"));
						detailEntity.setActivityEndDate(jsonObj.getString("ActivityEndDate"));
						detailEntity.setActivitySignUpStartDate(jsonObj.getString("ActivitySignUpStartDate"));
						detailEntity.setActivitySignUpEndDate(jsonObj.getString("ActivitySignUpEndDate"));
						detailEntity.setActivityPic(jsonObj.getString("ActivityPic"));
						detailEntity.setSignUp(jsonObj.getString("SignUp"));
						detailEntity.setSignUpNum(jsonObj.getString("SignUpNum"));
						detailEntity.setIsComment(jsonObj.getString("IsComment"));
						// Read with getBoolean, so a missing or non-boolean value throws. Message
						// 2 is then never sent and the views stay empty.
						detailEntity.setAllowComment(jsonObj.getBoolean("AllowComment"));
						detailEntity.setSummaryURL(jsonObj.getString("SummaryURL"));
						detailEntity.setSignUpStatus(jsonObj.getString("SignUpStatus"));
						detailEntity.setBeginStatus(jsonObj.getString("BeginStatus"));
						// Message 2 shows the detail and enables comments and sign-up as it allows.
						handler.sendEmptyMessage(2);
					}
				}else{
					Toast.makeText(SQHDDetailActivity.this, obj.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(SQHDDetailActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}else if(code.equals(applyCode + "")){
			try {
				JSONObject obj = new JSONObject(rasponse);
				String error = obj.getString("errorCode");
				if(error.equals("000000")){
					// On success, returnObj holds the message text shown to the user.
					Toast.makeText(SQHDDetailActivity.this,obj.getString("returnObj"), Toast.LENGTH_LONG).show();
					handler.sendEmptyMessage(3);
				}else{
					// Message 7 closes the form and turns the sign-up buttons back on so the user
					// can try again.
					handler.sendEmptyMessage(7);
					Toast.makeText(SQHDDetailActivity.this, obj.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(SQHDDetailActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}else if(code.equals(commentListCode + "")){
			// Ends the pull indicator before parsing, so it stops whatever the reply holds.
			scrollView.onRefreshComplete();
			try {
				JSONObject obj = new JSONObject(rasponse);
				String error = obj.getString("errorCode");
				if(error.equals("000000")){
					JSONArray itemObj = new JSONArray(obj.getString("returnObj"));
					commentList = new ArrayList();
					
						for(int i=0; i<itemObj.length(); i++){
							JSONObject itemObject = (JSONObject) itemObj.opt(i);
							commentItem = new SQHDXQListItemEntity();
							commentItem.setUserName(itemObject.optString("UserName"));
							commentItem.setCommentContext(itemObject.optString("CommentContext"));
							commentItem.setCommentDate(itemObject.optString("CommentDate"));
							commentItem.setUserIcon(itemObject.optString("UserIcon"));
							commentItem.setRowNumber(itemObject.optString("RowNumber"));
							// Inserting at index 0 reverses the server's order. For example, a
							// reply of A, B, C is shown as C, B, A.
							commentList.add(0,commentItem);
							Log.i("SQHDXQActivity", commentItem.toString());
						}
						// A new adapter replaces the previous one on every reload.
						commentAdapter = new com.pritatra.adapter.SQHDCommentAdapter(SQHDDetailActivity.this,commentList);
						commentListView.setAdapter(commentAdapter);
					// Message 4 does no UI work; its handler only clears any other queued message
					// 4.
					handler.sendEmptyMessage(4);
				}else{
					Toast.makeText(SQHDDetailActivity.this, obj.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(SQHDDetailActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}else if(code.equals(sendCommentCode +"")){
			try {
				JSONObject obj = new JSONObject(rasponse);
				String error = obj.getString("errorCode");
				if(error.equals("000000")){
					Toast.makeText(SQHDDetailActivity.this,obj.getString("returnObj"), Toast.LENGTH_LONG).show();
					// Notifies the adapter that already exists; the actual new list comes from the
					// reload that message 5 starts.
					if(commentAdapter != null) commentAdapter.notifyDataSetChanged();
					handler.sendEmptyMessage(5);
				}else{
					// Message 6 only turns the send button back on and keeps the typed comment so
					// it can be sent again.
					handler.sendEmptyMessage(6);
					Toast.makeText(SQHDDetailActivity.this, obj.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(SQHDDetailActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_sqhd_detail);
		// Used in every request, alongside userId taken from AppConfig at start-up.
		activityId = getIntent().getStringExtra("ActivityId");
		userId = AppConfig.userId;
		initViews();
		// Only the details are requested at start. Comments load after a pull, a successful
		// sign-up or a successful comment.
		requestData(detailCode);
	}
	/**
	 * Created with the no-argument constructor during activity construction, so it is tied to the
	 * main thread, and every case can touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 2:
					articleTitleView.setText(detailEntity.getActivityTtitle());
					startDateView.setText(detailEntity.getActivityStartDate());
					endDateView.setText(detailEntity.getActivityEndDate());
					signUpStartDateView.setText(detailEntity.getActivitySignUpStartDate());
					signUpEndDateView.setText(detailEntity.getActivitySignUpEndDate());
					signUpNumView.setText(detailEntity.getSignUpNum());
					contentView.setText(detailEntity.getActivityContent());
					progressDialog.display(detailEntity.getActivityPic(), imageView, 480);
					// Comments as the activity allows them; sign-up while it is open ("1").
					commentInput.setEnabled(detailEntity.isAllowComment());
					randomButton.setEnabled("1".equals(detailEntity.getSignUpStatus()));
					submitButton.setEnabled("1".equals(detailEntity.getSignUpStatus()));
					sendButton.setEnabled(detailEntity.isAllowComment());
					break;
				case 3:
					dialog.dismiss();
					// Reloads the comments and the details so the sign-up count and status update.
					// The button stays disabled until message 2 sets it from the new SignUpStatus.
					requestData(commentListCode);
					requestData(detailCode);
					randomButton.setEnabled(false);
					break;
				case 4:
					handler.removeMessages(4);
					break;
				case 5:
					// Replaces the posted text in the input before the comment list and details
					// are reloaded.
					commentInput.setText(spareText);
					requestData(commentListCode);
					requestData(detailCode);
					sendButton.setEnabled(true);
					break;
				case 6:
					sendButton.setEnabled(true);
					break;
				case 7:
					dialog.dismiss();
					// Reopens sign-up after a failed sign-up reply.
					randomButton.setEnabled(true);
					submitButton.setEnabled(true);
					break;
			}
		}
	};
	
}
