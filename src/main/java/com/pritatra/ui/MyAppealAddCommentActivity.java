/*
 * Lets the user give a score to each handling result of one appeal, with an optional comment, and
 * sends them together. The appeal id and the list of AppealReultEntity items arrive as intent
 * extras, and the list is shown through CommentAdapter. checkScores blocks submission until every
 * item has a non-zero score; submitComment then builds and sends the request, and onHttpResult
 * closes the screen with RESULT_OK on success.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.CommentAdapter;
import com.pritatra.entity.AppealReultEntity;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.prefs.UserSession;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppealAddCommentActivity extends Activity implements ResponseListener{
	private TextView titleView;
	Button backButton;
	private TextView contentEdit;
	View submitButton;
	private UserSession userSession;
	/**
	 * Comes from the "appData" parcelable extra and can be null when that extra is absent.
	 */
	private ArrayList scoreList;
	private String appealId;

	private ListView commentList;

	private View.OnClickListener clickListener=new CommentClickListener(this);

    
	/**
	 * Example: scores "3" and "0" stop at the second item, show the toast and send nothing; an
	 * empty list passes and submits with an empty ScoreList.
	 */
	final void checkScores() {
		boolean ok=true;
		
		String content=contentEdit.getText().toString().trim();
		Iterator itr=scoreList.iterator();
		
		while(itr.hasNext()){
			AppealReultEntity data=(AppealReultEntity) itr.next();
			String score=data.getCommentScore();
			if(score.length()<=0 || score.equals("0")){
				ok=false;
				break;
			}
		}
		if(!ok){
			Toast.makeText(this, R.string.myappeal_add_comment_tv3, Toast.LENGTH_SHORT).show();
			return;
		}
		submitComment();
	}

	private void submitComment() {
		try{
			// One object per result, in list order, carrying only HandleId and the chosen
			// CommentScore.
			JSONArray array=new JSONArray();
			Iterator itr=scoreList.iterator();
			while(itr.hasNext()){
				AppealReultEntity data=(AppealReultEntity) itr.next();
				JSONObject object=new JSONObject();
				object.put("HandleId", data.getHandleId());
				object.put("CommentScore", data.getCommentScore());
				array.put(object);
			}
			
			// Unlike checkScores, the text is sent untrimmed.
			String content=contentEdit.getText().toString();
			JSONObject data=new JSONObject();
	    	data.put("AppealId", appealId);
	    	data.put("UserId", userSession.getUserId());
	    	data.put("CommentContext", content);
	    	data.put("ScoreList", array);

			String request=RequestBuilder.buildRequest(this, "72000064", data.toString());
			request=request.replaceAll("\\\\n", "\\n");
	    	// The action tag comes back in onHttpResult, where it only appears in the log line.
	    	this.sendRequest(request, "MyAppealAddCommentActivity");
		}catch(JSONException e){
			e.printStackTrace();
			Log.e("tbg", "MyAppealAddCommentActivityJson parse exception");
		}
	}

	private void sendRequest(String request,String action){
		new HttpAsyncTask(request, this, action, this, true, false).execute();
	}

	@Override
	public void onHttpResult(String response,String action){
		try{
			JSONObject object=new JSONObject(response);
			String errorCode=object.getString("errorCode");
			// "000000" is treated as success: the returned message is toasted and RESULT_OK lets
			// the caller tell a saved comment from a plain back press.
			if(errorCode.equals("000000")){
				Toast.makeText(this,object.optString("returnObj"), Toast.LENGTH_SHORT).show();
				this.setResult(RESULT_OK);
				finish();
			}else{
				// Any other code keeps the screen open so the user can retry.
				Toast.makeText(this,object.getString("errorMessage"), Toast.LENGTH_SHORT).show();
			}
		}catch(JSONException e){
			// Unparseable responses or a missing errorCode only reach the log with the action and
			// raw response; the user sees nothing.
			e.printStackTrace();
			Log.i("tbg", "MyAppealAddCommentActivity/"+action+":"+response);
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myappeal_add_comment);
		backButton=(Button)findViewById(R.id.btn_back);
		titleView=(TextView)findViewById(R.id.tv_title);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.myappeal_add_comment_title);
		backButton.setOnClickListener(clickListener);

		userSession=new UserSession(this);

		commentList=(ListView)findViewById(R.id.myappeal_add_com_list);

		contentEdit=(TextView)findViewById(R.id.myappeal_add_com_content);
		submitButton=findViewById(R.id.myappeal_add_com_bn);
		submitButton.setOnClickListener(clickListener);

		appealId=getIntent().getStringExtra("appealId");
		if(appealId==null){
			// finish() does not end onCreate, so the code below still runs with a null appealId.
			finish();
		}
		scoreList=getIntent().getParcelableArrayListExtra("appData");
		// With no list extra the adapter is never set and the list keeps its layout visibility.
		if(scoreList!=null){
			commentList.setAdapter(new CommentAdapter(this,scoreList));
			commentList.setVisibility(View.VISIBLE);
		}
	}
}
