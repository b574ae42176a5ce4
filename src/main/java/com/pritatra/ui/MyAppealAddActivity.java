/*
 * Lets the user write an appeal as text and attach pictures taken with the camera or picked from
 * storage. The chosen picture Uris collect in picList, which the grid adapter shows and a long
 * press can remove after a confirm dialog. The camera Uri is created before launch and saved
 * across recreation so the result can still find it. submitAppeal and uploadImage only build
 * request strings from the session, the text and the given values, and return them to their
 * caller.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.PicGridAdapter;
import com.pritatra.net.RequestBuilder;
import com.pritatra.prefs.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppealAddActivity extends Activity {
	private TextView titleView;
	Button backButton;	
	TextView contentEdit;
	View picButton;
	Button submitButton;
	View resultLayout;
	TextView resultView;
	Dialog picDialog;
	GridView picGrid;

	/**
	 * Row inserted into MediaStore just before the camera opens; the camera writes into it and
	 * onActivityResult then keeps or deletes it.
	 */
	private Uri imageUri;
	PicGridAdapter picAdapter;
	private UserSession userSession;

	/**
	 * Holds Uri objects and is the same list instance handed to PicGridAdapter, so every add or
	 * remove here must be followed by notifyDataSetChanged.
	 */
	List picList=new ArrayList();
	
	int picIndex=0;
	
	private View.OnClickListener clickListener=new AppealAddClickListener(this);


	/**
	 * Returns the built request text, or null when a JSON put throws, because the catch leaves
	 * result unset.
	 */
	String submitAppeal(String picsRent){
		String result=null;
		try{
			
			String content=contentEdit.getText().toString().trim();

			JSONObject data=new JSONObject();	
	    	data.put("UserId", userSession.getUserId());
	    	data.put("ProjectId", userSession.getProjectId());
	    	data.put("AppealContext",content);
	    	data.put("UserName", userSession.getUserName());
	    	data.put("UserTel", userSession.getUserTel());
	    	data.put("PicsRent", picsRent);
            	
			String request=RequestBuilder.buildRequest(this, "72000061", data.toString());
			result=request.replaceAll("\\\\n", "\\n");
		}catch(JSONException e){
		}
		return result;
	}

	/**
	 * Unlike submitAppeal, a JSON failure here propagates to the caller instead of being
	 * swallowed.
	 */
	final String uploadImage(String exName,String base64Str) throws JSONException{
        JSONObject data=new JSONObject();
        data.put("exName", exName);
        data.put("Base64Str", base64Str);
		String result= RequestBuilder.buildJsonRequest(this,"72000060",data);
		return result;
	}
	
	/**
	 * The position is captured when the dialog opens, and the positive button removes that index
	 * from picList.
	 */
	private void showDeleteDialog(final int position){
		new AlertDialog.Builder(this)   
        .setMessage(R.string.PublishRentalActivity40)  
        .setCancelable(true)
        .setPositiveButton(R.string.sure, new PicDeleteListener(position))  
        .setNegativeButton(R.string.cancle, null)  
        .create()  
        .show();
	}

	/**
	 * The items come from a string array, and -1 opens the list with nothing checked;
	 * PicSourceListener treats item 0 as the camera and item 1 as the picker, so the array order
	 * must match.
	 */
	final Dialog createPicSourceDialog(){
		String list[]=getResources().getStringArray(R.array.myappeal_detail_add_pic_dialog_contents);
		ArrayAdapter adapter=new ArrayAdapter(new ContextThemeWrapper(this,android.R.style.Theme_Light),android.R.layout.simple_list_item_1,list);
		AlertDialog picDialog=new AlertDialog.Builder(this)
		.setTitle(R.string.myappeal_detail_select_pic)
		.setSingleChoiceItems(adapter, -1, new PicSourceListener())
		.create();
		return picDialog;
	}

	protected void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// An empty ContentValues inserts a blank image row whose Uri the camera fills through
		// EXTRA_OUTPUT.
		ContentValues values = new ContentValues();
		imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Request code 1 is the one onActivityResult handles as a camera result.
		startActivityForResult(intent,1);
	}

	protected void pickImage() {
		try{
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			// Request code 2 marks a picker result; if no app can handle the intent, the catch
			// below shows a toast instead.
			startActivityForResult(intent,2);
		}catch(ActivityNotFoundException e){
			Toast.makeText(this, getString(R.string.myappeal_detail_text_2), Toast.LENGTH_SHORT).show();
		}
	}

	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 1:
			if(resultCode==RESULT_OK){
				// Only a successful capture adds the Uri; clearing imageUri afterwards keeps a
				// later cancel from deleting a picture already in the list.
				picList.add(imageUri);
				picAdapter.notifyDataSetChanged();
				imageUri=null;
			}else if(imageUri!=null){
				// On cancel or failure the blank row inserted by takePhoto is deleted so no empty
				// image stays in the store.
				getContentResolver().delete(imageUri, null, null);
				imageUri=null;
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// A picker that reports success but returns no data shows an error toast and adds
				// nothing.
				if(data!=null && data.getData()!=null){
					picList.add(data.getData());
					picAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				}
			}
			break;
			default:
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a process or activity recreation while the camera is open would lose the
		// Uri the camera is writing to.
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			imageUri=savedInstanceState.getParcelable("imageUri");
		}

		setContentView(R.layout.activity_myappeal_add);

		backButton=(Button)findViewById(R.id.btn_back);
		titleView=(TextView)findViewById(R.id.tv_title);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.myappeal);
		backButton.setOnClickListener(clickListener);

		contentEdit=(TextView)findViewById(R.id.myappeal_add_content);
		picButton=findViewById(R.id.myappeal_add_pic_bn);
		picGrid=(GridView)findViewById(R.id.myappeal_add_gridview);
		submitButton=(Button)findViewById(R.id.myappeal_add_submit);
		resultLayout=findViewById(R.id.myappeal_add_result_ly);
		resultView=(TextView)findViewById(R.id.myappeal_add_result_tv);

		picButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);

		picAdapter=new PicGridAdapter(this,picList);
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemLongClickListener(new PicLongClickListener());

		// submitAppeal reads user and project values from this session, so it must exist before
		// any submit.
		userSession=new UserSession(this);

	}
		
	//inner classes

	class PicLongClickListener implements AdapterView.OnItemLongClickListener{
		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			// Only positions that map to an entry in picList open the delete dialog; for any other
			// position false is returned and the long press is not consumed.
			if(position<picList.size()){
				showDeleteDialog(position);	
				return true;
			}
			return false;
		}
	}

	class PicDeleteListener implements DialogInterface.OnClickListener{
		private int position;

		public PicDeleteListener(int position){
			this.position=position;
		}

		public void onClick(DialogInterface dialog, int which) {
			// Removes by the index captured at dialog creation, which assumes picList has not
			// changed while the dialog was open.
			picList.remove(position);
			picAdapter.notifyDataSetChanged();
			dialog.dismiss();
		}
	}

	class PicSourceListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			if(which==0){
				takePhoto();
			}else if(which==1){
				pickImage();
			}
			dialog.dismiss();
		}
	}
}
