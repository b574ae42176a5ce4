/*
 * Shows the signed-in user's profile and lets them edit nickname, email and avatar before the
 * changes are submitted to the server. The screen starts read-only; the edit button switches it
 * into edit mode, and pressing it again in edit mode asks whether to discard. Avatar picks go
 * through PhotoPickDialog to the camera or gallery and come back in onActivityResult. There they
 * are scaled, rotated by the camera file's EXIF tag, compressed and kept in photoEntity.
 * submitUserInfo sends the text fields plus either the new image as Base64 or the old icon URL,
 * and onResponse stores the returned values in UserSession and locks the form again.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.image.ImageLoader;
import com.pritatra.prefs.UserSession;
import com.pritatra.entity.MyPhotoEntity;
import com.pritatra.helper.ExitApplication;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.utils.Base64Utils;
import com.pritatra.utils.BitmapUtils;
import com.pritatra.widget.ChoiceListener;
import com.pritatra.widget.PhotoPickDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfomationActivity extends Activity implements DialogInterface.OnCancelListener, View.OnClickListener, ResponseListener ,ChoiceListener
{
	private Button backButton;
	private Button editButton;
	private Button exitButton;
	private TextView titleView;
	private TextView nameView;
	private RelativeLayout layoutPhoto;
	private RelativeLayout layoutUserMail;
	private RelativeLayout layoutUserNickName;
	private RelativeLayout layoutUsername;
	private EditText et_nikckName;
	private boolean isEditable;
	EditText mailEdit;
	private ImageLoader imageLoader;
	ImageView photo;
	UserSession userSettings;
	/**
	 * Points to the camera output between openCamera and onActivityResult, is nulled for gallery
	 * picks, and after saveAvatar points to the compressed mini file.
	 */
	private File photoFile;
	
	/**
	 * Asks the camera app to write the full-size shot into photoFile; any exception while
	 * preparing or launching shows the no-SD-card message.
	 */
	protected void openCamera()
	{
		try
		{
			photoFile = new File(getPhotoDir(), "property_touxiang.jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, CAMERA);
		}
		catch (Exception e)
		{
			Toast.makeText(this, getString(R.string.no_sdCard), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Takes either a file URI or a result intent. With no URI it falls back to the intent's data
	 * URI; if that is also missing, it uses the small "data" bitmap extra. A null intent with no
	 * URI only shows an error toast.
	 */
	public void handlePhotoResult(Intent intent, Uri photoUri)
	{
		if (photoUri == null)
		{
			if (intent == null)
			{
				Toast.makeText(this, getString(R.string.takephoto_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			photoUri = intent.getData();
		}
		if (photoUri != null)
		{
			try
			{
				Bitmap photoBmp = MediaStore.Images.Media.getBitmap(
						getContentResolver(), photoUri);
				if(photoBmp != null)
					saveAvatar(photoBmp);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(this,getString(R.string.takephoto_error),
								Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			// Reached only when a non-null intent had no data URI, so intent cannot be null here.
			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				Bitmap photoBmp = (Bitmap) extras.getParcelable("data");
				if (photoBmp != null)
					saveAvatar(photoBmp);
			}
			else
				Toast.makeText(this, getString(R.string.takephoto_error),
						Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Any openable image picker will do; if no app handles GET_CONTENT, the no-SD-card toast is
	 * shown.
	 */
	protected void openGallery()
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY);
		}
		catch (ActivityNotFoundException ex)
		{
			Toast.makeText(this, getString(R.string.no_sdCard), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Request codes matched in onActivityResult; onChoice maps choice 0 to CAMERA and 1 to
	 * GALLERY.
	 */
	final static int CAMERA = 1;
	final static int GALLERY = 2;
	/**
	 * Creates the picture folder on external storage on first use, and reuses it on later calls.
	 */
	public File getPhotoDir()
	{
		File dir = new File(Environment.getExternalStorageDirectory(),
				"zhcloud_property" + "/" + "pic");
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}
	/**
	 * Holds the latest processed avatar; a non-null file path here is what makes submitUserInfo
	 * upload a new image.
	 */
	private MyPhotoEntity photoEntity = new MyPhotoEntity();
	private void saveAvatar(Bitmap bmp)
	{
		// Scaling comes first, so the rotation works on the small bitmap; EXIF is read only while
		// photoFile is still the camera file, since gallery picks set it to null.
		Bitmap scaleBmp = scaleBitmap(bmp, 200.0, 200.0);
		if (photoFile != null)
		{
			scaleBmp = rotateBitmap(scaleBmp, readExifRotation(photoFile.getPath()));
		}
		// From here on photoFile names the compressed copy, replacing the camera file reference.
		photoFile = new File(getPhotoDir(), "property_touxiang_mini.jpg");
		
		FileOutputStream out = null;
		try
		{
			photoFile.createNewFile();
			out = new FileOutputStream(photoFile);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The JPEG is compressed at quality 30 into memory first, and the bytes are then
			// written to the file in one call.
			scaleBmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
			baos.writeTo(out);
			baos.flush();
			baos.close();
		}
		catch (FileNotFoundException e)
		{
			// Write failures are only printed; the entity and preview below are still updated with
			// the in-memory bitmap.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		photoEntity.setBitmap(scaleBmp);
		photoEntity.setFile(photoFile);
		photoEntity.setFileName("property_touxiang_mini.jpg");
		photoEntity.setFilePath(photoFile.getPath());
		
		photo.setImageBitmap(new BitmapUtils(this).toDisplayBitmap(photoEntity.getBitmap()));
	}
	/**
	 * Returns null unchanged; otherwise builds a new, filtered bitmap turned clockwise by angle
	 * degrees, so width and height swap for 90 and 270.
	 */
	public static Bitmap rotateBitmap(Bitmap bm, int angle)
	{
		if (bm != null)
		{
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
					matrix, true);
		}
		return bm;
	}
	// 取拍照后的照片方向角度
	public static int readExifRotation(String filepath)
	{
		// Stays 0 for normal, flipped or transposed orientations, a missing tag, or an unreadable
		// file.
		int result = 0;
		try
		{
			ExifInterface exif = new ExifInterface(filepath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation)
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				result = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				result = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				result = 270;
				break;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Uses one factor, the average of the width and height factors, so the aspect ratio is kept
	 * and neither side is forced to the target. Example: a 400x800 bitmap aimed at 200x200 gives
	 * factors 0.5 and 0.25, averaged to 0.375, which yields about 150x300.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight)
	{
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth / width);
		float scaleHeight = ((float) newHeight / height);
		float scale = (scaleWidth + scaleHeight) / 2;
		matrix.postScale(scale, scale);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width,
				(int) height, matrix, true);
		return newBitmap;
	}
	public static boolean isValidEmail(String email)
	{
		boolean ret = true;
		try
		{
			String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			ret = matcher.matches();
		}
		catch (Exception e)
		{
			ret = false;
		}
		
		return ret;
	}
	/**
	 * The reply comes back through this activity's onResponse, which tells requests apart by the
	 * url passed here.
	 */
	private void postRequest(String requestData, String url){
		new HttpAsyncTask(requestData, this,
				url, this, true).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.activity_user_infomation);
		userSettings = new UserSession(UserInfomationActivity.this);
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		editButton = (Button) findViewById(R.id.btn_random);
		editButton.setVisibility(View.VISIBLE);
		editButton.setBackgroundResource(R.drawable.bg_edit_btn);
		editButton.setText(getString(R.string.userInfomationActivity6));
		editButton.setOnClickListener(this);
		
		exitButton = (Button) findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.userInfomationActivity5));
		
		nameView = (TextView) findViewById(R.id.tv_name);
		nameView.setText(userSettings.getAccountName());
		
		et_nikckName = (EditText) findViewById(R.id.et_nick_name);
		et_nikckName.setText(userSettings.getNickName());
		
		mailEdit = (EditText) findViewById(R.id.et_mail);
		mailEdit.setText(userSettings.getEmail());
		
		layoutPhoto = (RelativeLayout) findViewById(R.id.layout_photo);
		layoutPhoto.setOnClickListener(this);
		
		layoutUsername = (RelativeLayout) findViewById(R.id.layout_username);
		
		layoutUserNickName = (RelativeLayout) findViewById(R.id.layout_nickname);
		layoutUserNickName.setOnClickListener(this);
		
		layoutUserMail = (RelativeLayout) findViewById(R.id.layout_mail);
		layoutUserMail.setOnClickListener(this);
		
		// These calls must stay after the setOnClickListener calls above, which make a view
		// clickable again; the form stays read-only until the edit button is pressed.
		layoutPhoto.setClickable(false);
		layoutUserNickName.setClickable(false);
		layoutUserMail.setClickable(false);
		mailEdit.setEnabled(false);
		et_nikckName.setEnabled(false);
		photo = (ImageView) findViewById(R.id.iv_photo);
		userSettings = new UserSession(this);
		imageLoader = new ImageLoader(this, new ImageLoadCallback(this));
		imageLoader.loadImage(userSettings.getUserIcon(), photo, 100);
	}
	
	
	/**
	 * 提交用户信息
	 */
	final void submitUserInfo(){
		JSONObject json = new JSONObject();
		try {
			json.put("UserId", AppConfig.userId);
			json.put("UserName", et_nikckName.getText().toString());
			json.put("EMail", mailEdit.getText().toString());
			// A saved avatar sends its Base64 data with an empty UserIcon; otherwise the image
			// fields are empty and the stored icon URL is sent back unchanged.
			if(photoEntity.getFilePath()!=null){
				json.put("exName", ".jpg");
				json.put("Base64Str", Base64Utils.encode(photoEntity.getFilePath(),photoEntity.getBitmap(),".jpg"));
				json.put("UserIcon","");
			}
			else{
				json.put("exName", "");
				json.put("Base64Str","");
				json.put("UserIcon",userSettings.getUserIcon());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			return;
		}
		String requestData = RequestBuilder.build(this,ApiCodes.UPDATE_USER_INFO, json);
		postRequest(requestData, ApiCodes.UPDATE_USER_INFO);
	}
	
	/**
	 * 加载之后的回调
	 */
	@Override
	public void onResponse(String response, String requestUrl)
	{
		// Only the profile update reply is handled; replies for any other url are ignored.
		if (requestUrl.equals(ApiCodes.UPDATE_USER_INFO))
		{
			try
			{
				JSONObject resultObj = new JSONObject(response);
				if (resultObj.getString("errorCode").equals("000000"))
				{
					// returnObj carries the array as a string, and only its first element is read;
					// an empty array makes the JSONObject constructor throw, which ends in the
					// error toast.
					JSONArray jsonArray = new JSONArray(resultObj.getString("returnObj"));
					JSONObject obj = new JSONObject(jsonArray.optString(0));
					userSettings.setUserIcon(obj.getString("UserIcon"));
					userSettings.setEmail(obj.getString("EMail"));
					userSettings.setNickName(obj.getString("UserName"));
					Toast.makeText(UserInfomationActivity.this, getString(R.string.userInfomationActivity10), Toast.LENGTH_SHORT).show();
					editButton.setText(getString(R.string.userInfomationActivity6));
					
					// 设置不可编辑
					layoutPhoto.setClickable(false);
					layoutUserNickName.setClickable(false);
					layoutUserMail.setClickable(false);
					mailEdit.setEnabled(false);
					et_nikckName.setEnabled(false);
					// Back to read-only, so the next edit-button press enters edit mode instead of
					// asking to discard.
					isEditable = false;
				}
				else
				{
					// The server's own message is shown, and the form stays editable so the user
					// can retry.
					Toast.makeText(this, resultObj.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent)
	{
		// Cancelled or failed results leave photoFile as it was.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode)
		{
		case CAMERA:
			// A set photoFile means the camera was asked to write to that file, so its URI is used
			// instead of the result intent.
			if(photoFile==null)
				handlePhotoResult(intent, null);
			else{
				Uri uri = Uri.fromFile(photoFile);
				handlePhotoResult(null, uri);
			}
			break;
		case GALLERY:
			// Clearing photoFile makes saveAvatar skip the EXIF rotation, which is read from the
			// camera file only.
			photoFile = null;
			handlePhotoResult(intent, null);
			break;
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{

	}
	
	private void showCancelEditDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.userInfomationActivity9));
		builder.setPositiveButton(getString(R.string.sure), new DiscardConfirmListener(this));
		builder.setNegativeButton(getString(R.string.cancle),new DiscardCancelListener(this));
		builder.show();
	}
	
	
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		// Not cancelable, so the user must pick confirm or cancel; both actions live in
		// ExitConfirmListener and ExitCancelListener.
		case R.id.btn_exit:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.notice);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setCancelable(false);
				builder.setMessage(R.string.is_sure);
				builder.setPositiveButton(R.string.sure, new ExitConfirmListener(this));
				builder.setNegativeButton(R.string.cancle, new ExitCancelListener(this));
				builder.show();
			}
			
			break;
		case R.id.btn_random:
			// In edit mode the same button offers to discard changes; in read-only mode it
			// relabels itself and unlocks the photo, nickname and email fields.
			if (isEditable)
			{
				showCancelEditDialog();
				
			}
			else
			{
				editButton.setText(getString(R.string.userInfomationActivity7));
				layoutPhoto.setClickable(true);
				layoutUserNickName.setClickable(true);
				layoutUserMail.setClickable(true);
				mailEdit.setEnabled(true);
				et_nikckName.setEnabled(true);
				isEditable = true;
			}
			break;
		case R.id.layout_photo:
			// The chosen source comes back through onChoice.
			PhotoPickDialog.show(this,this,this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onChoice(int choice)
	{
		// 0: 拍照, 1: 从相册选择
		switch (choice)
		{
		// Any value other than 0 or 1 does nothing.
		case 0:
			openCamera();
			break;
		
		case 1:
			openGallery();
			break;
		}
	}
	
}
