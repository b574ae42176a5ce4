/*
 * Runs a two-step sign-up screen. Step one collects an email, a phone number and an optional
 * avatar. Step two requests an SMS security code and takes the password, and the commit button
 * posts everything to the register API. Both network calls start in submitRequest and come back to
 * onHttpResult, which tells them apart by the string form of codeRequestId or registerRequestId
 * and posts Handler message 3 or 4. Avatar capture chains camera, crop and pick results through
 * onActivityResult, which saves the bitmap and sets the avatar fields read at submit.
 */
package com.pritatra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.prefs.UserSession;
import com.pritatra.helper.ExitApplication;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.utils.Base64Utils;
import com.pritatra.utils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册页面
 */
public class RegisterActivity extends Activity implements ResponseListener {
	private Button backButton;
	private TextView titleView;
	private UserSession userSession;
	/**
	 * Passed to submitRequest and then, as a string, used as the HttpAsyncTask tag so onHttpResult
	 * can route the reply; the two ids must stay different for that routing to work.
	 */
	public int codeRequestId = 7;
	public int registerRequestId = 8;
	// 电子邮件

	private String email = "";
	// 注册输入框及后台请求需要传递的参数
	EditText userNameEdit;
	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;

	/**
	 * Copied from the edit boxes in the click handler right before a request is built.
	 * securityCode is also overwritten by the code returned from the get-code call.
	 */
	String userName = "";
	String phone = "";
	String securityCode = "";

	private ImageView avatarView;

	Button registerButton;
	Button getCodeButton;

	RelativeLayout bodyLayout;
	View step1View;
	View step2View;
	Button commitButton;
	TextView phoneTipView;
	Dialog photoDialog;
	// 打开照相机的requestCode
	private static final int REQUEST_CAMERA = 1;
	// 调用照相机返回图片的地址
	Uri photoUri;
	// 用于保存拍照图片的文件
	File photoFile;
	// 在手机SD卡上创建一个临时目录cropPhoto，存放头像
	File cropDir;

	private View dialogView;
	private TextView takePhotoView;
	private TextView selectPhotoView;

	private BitmapUtils imageHelper = null;
	/**
	 * hasAvatar becomes true only after a cropped or picked bitmap has been saved and shown. Until
	 * then the register request sends empty exName and Base64Str.
	 */
	private boolean hasAvatar = false;
	private String avatarPath = "";
	private Bitmap avatarBitmap = null;
	int lastAction;

	@SuppressLint("NewApi")
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// One listener serves the back button, the avatar image, both photo dialog entries and
			// the two step buttons, and dispatches on the view id.
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.register_iv:
				photoDialog.show();
				break;
			case R.id.btn_getcode:
				// phoneEdit belongs to the step-one view, which stays in the layout (only hidden)
				// once step two is shown, so the number typed in step one is read here.
				phone = phoneEdit.getText().toString();
				submitRequest(codeRequestId);
				break;
			case R.id.take_photo:
				// 调用系统相机
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断是否已有SD卡
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 建立一个SimpleDateFormat
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyyMMdd_hhmmss", Locale.CHINA);
					// 获取当前系统的时间
					String time = dateFormat.format(Calendar.getInstance()
							.getTime());
					// 设置拍到的图片文件名和路径
					photoFile = new File(cropDir, time + ".jpg");
					// cropDir resolves to a cropPhoto folder under the directory returned by the
					// overridden getCacheDir. The camera writes its image to this file, and
					// onActivityResult reads it back through photoFile.
					Uri uri = Uri.fromFile(photoFile);
					// 指定照相后图片保存的路径
					camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					photoDialog.dismiss();
					// 跳转到照相页面
					startActivityForResult(camera, REQUEST_CAMERA);
				} else {
					Log.i("TestFile",
							"SD card is not avaiable/writeable right now.");
				}

				break;
			case R.id.select_photo:
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setType("image/*");
				// Uses request code 2, the same code as the crop step, so a picked image goes
				// straight to the branch that expects a bitmap in the result's "data" extra.
				startActivityForResult(i, 2);
				photoDialog.dismiss();
				break;
			case R.id.btn_register:
				// The step-one username box is stored as the email; the commit handler later reads
				// the same box as UserName.
				email = userNameEdit.getText().toString();
				step1View.setVisibility(View.GONE);
				step2View.setVisibility(View.VISIBLE);
				// step2View was inflated unattached in initViews, so it is added to the body here,
				// when the step button is tapped.
				bodyLayout.addView(step2View);
				break;

			case R.id.btn_commit:
				userName = userNameEdit.getText().toString();
				phone = phoneEdit.getText().toString();
				securityCode = codeEdit.getText().toString();
				// The request is sent only when both password boxes match; otherwise the tap does
				// nothing. The button is then disabled so a second tap cannot post again, and
				// onHttpResult enables it again on failure.
				if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
					submitRequest(registerRequestId);
					commitButton.setEnabled(false);
				}
				break;

			default:
				break;
			}
		}
	};

	private void initViews() {
		bodyLayout = (RelativeLayout) findViewById(R.id.register_body_layout);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.registerActivity_text0);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated against the body (not attached) so each step keeps its layout's full width there.
		step1View = inflater.inflate(R.layout.activity_register_step1, bodyLayout, false);
		avatarView = (ImageView) step1View.findViewById(R.id.register_iv);
		userNameEdit = (EditText) step1View.findViewById(R.id.register_et2);
		phoneEdit = (EditText) step1View.findViewById(R.id.register_et3);
		registerButton = (Button) step1View.findViewById(R.id.btn_register);

		step2View = inflater.inflate(R.layout.activity_register_step2, bodyLayout, false);
		phoneTipView = (TextView) step2View.findViewById(R.id.register_phone_tv2);
		codeEdit = (EditText) step2View.findViewById(R.id.register_code_et);
		getCodeButton = (Button) step2View.findViewById(R.id.btn_getcode);
		passwordEdit = (EditText) step2View.findViewById(R.id.register_psw_et);
		confirmPasswordEdit = (EditText) step2View.findViewById(R.id.register_newPsw_confirm_et);
		commitButton = (Button) step2View.findViewById(R.id.btn_commit);
		// Only step one is attached at start; step two is attached by the register button.
		bodyLayout.addView(step1View);

		dialogView = LayoutInflater.from(this).inflate(R.layout.activity_register_dialog, null);
		takePhotoView = (TextView) dialogView.findViewById(R.id.take_photo);
		selectPhotoView = (TextView) dialogView.findViewById(R.id.select_photo);
		photoDialog = new Dialog(this, R.style.ApplyDialog);
		photoDialog.setContentView(dialogView);
		Window window = photoDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		wl.alpha = 0.7f;
		// getCacheDir is overridden below to return a folder on external storage, so this is not
		// the app's private cache.
		cropDir = new File(getCacheDir(), "cropPhoto");
		if (!cropDir.exists()) {
			cropDir.mkdirs();
		}

		takePhotoView.setOnClickListener(clickListener);
		selectPhotoView.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		commitButton.setOnClickListener(clickListener);
		getCodeButton.setOnClickListener(clickListener);
	}

	private void submitRequest(int requestId) {
		String url = "";
		JSONObject obj = new JSONObject();

		// A get-code request sends only TelNo, and it stops before any network call when
		// validatePhone rejects the number. Every other id builds the full registration body.
		if (codeRequestId == requestId) {
			if (!validatePhone(phone)) {
				return;
			}
			try {
				obj.put("TelNo", phone);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = RequestBuilder.buildRequest(RegisterActivity.this,
					ApiCodes.GET_CODE, obj);
		} else {
			try {

				obj.put("UserName", userName);
				obj.put("TelNo", phone);
				obj.put("EMail", email);
				// The password is sent as its MD5 hex digest. The confirm box is hashed, and it
				// equals the password box because the commit handler checked them.
				obj.put("Password", md5(confirmPasswordEdit.getText().toString()));
				obj.put("SecurityCode", securityCode);
				obj.put("OpenID", "");
				// Without an avatar, both image keys are still sent, as empty strings.
				if (hasAvatar) {
					obj.put("exName", "JPEG");
					obj.put("Base64Str",
							Base64Utils.encodeBitmap(avatarPath, avatarBitmap, "JPEG"));
				} else {
					obj.put("exName", "");
					obj.put("Base64Str", "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = RequestBuilder.buildRequest(this, ApiCodes.REGISTER, obj);
		}

		startHttpRequest(url, String.valueOf(requestId));
	}

	/**
	 * Shows the error both on the field and as a toast. An empty string gets the first message;
	 * any other input that fails isPhoneNumber gets the second.
	 */
	private Boolean validatePhone(String phoneNumber) {
		if (phoneNumber.length() < 1) {
			phoneEdit.setError(getResources().getText(
					R.string.registerActivity_step2_text15));
			phoneEdit.requestFocus();
			Toast.makeText(RegisterActivity.this, R.string.registerActivity_step2_text15,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!isPhoneNumber(phoneNumber)) {
			phoneEdit.setError(getResources().getText(
					R.string.registerActivity_step2_text16));
			phoneEdit.requestFocus();
			Toast.makeText(RegisterActivity.this, R.string.registerActivity_step2_text16,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Returns the 32-character lower-case hex MD5 of the UTF-8 bytes, or an empty string if
	 * hashing throws. Each byte is masked with 0xFF to get 0 to 255 and padded to two digits: byte
	 * 0x0A gives "a" from toHexString and is written as "0a".
	 */
	public String md5(String string) {
		// 创建一个提供信息摘要算法的对象，初始化为md5算法对象
		String buf = "";
		StringBuffer sb = new StringBuffer();
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(string.getBytes("UTF-8"));
			byte[] byteArray = md.digest();
			for (int i = 0; i < byteArray.length; i++) {
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
					sb.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
				else
					sb.append(Integer.toHexString(0xFF & byteArray[i]));
			}
			buf = sb.toString();
		} catch (Exception e) {

			e.printStackTrace();
		}

		return buf;
	}

	/**
	 * Messages are handled on the thread that created the activity. onHttpResult posts 3 after a
	 * code is issued and 4 after registration succeeds.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Blocks further code requests and fills the tip by formatting the phone number
				// into the step-two string resource.
				getCodeButton.setEnabled(false);
				phoneTipView.setText(String.format(
						RegisterActivity.this.getString(R.string.registerActivity_step2_text17),
						phoneEdit.getText().toString()));
				break;
			case 4:
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, TabActivity.class);
				// 设置新的任务栈
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// NEW_TASK together with CLEAR_TASK clears the existing task, this screen
				// included, so Back from TabActivity does not return to sign-up.
				RegisterActivity.this.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onHttpResult(String result, String requestId) {
		if (requestId.equals(String.valueOf(codeRequestId))) {
			try {
				JSONObject obj = new JSONObject(result);
				// Only errorCode "000000" counts as success. returnObj then holds the issued
				// security code, which is kept and later sent back in the register call.
				if (obj.getString("errorCode").equals("000000")) {
					securityCode = obj.getString("returnObj");
					handler.sendEmptyMessage(3);
				} else {
					Toast.makeText(RegisterActivity.this, obj.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
					registerButton.setEnabled(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(RegisterActivity.this, R.string.error, Toast.LENGTH_SHORT)
						.show();
				registerButton.setEnabled(true);
			}

		} else {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getString("errorCode").equals("000000")) {
					Log.i("RegisterActivity", "0x004=================>");
					// returnObj is a JSON array encoded as a string, so it is parsed a second
					// time, and only its first element is read.
					JSONArray array = new JSONArray(obj.getString("returnObj"));
					JSONObject o = (JSONObject) array.opt(0);
					userSession.setUserId(o.getString("UserId"));
					userSession.setUserName(o.getString("UserName"));
					userSession.setTelNo(o.getString("TelNo"));
					// The same values are also copied into static AppConfig fields, which are
					// shared across the app.
					AppConfig.userId = userSession.getUserId();
					AppConfig.userName = userSession.getUserName();
					AppConfig.telNo = userSession.getTelNo();

					handler.sendEmptyMessage(4);
				} else {
					Toast.makeText(RegisterActivity.this, obj.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
					commitButton.setEnabled(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(RegisterActivity.this, R.string.error, Toast.LENGTH_SHORT)
						.show();
				commitButton.setEnabled(true);
			}
		}

	}

	public Boolean isPhoneNumber(String phoneNumber) {
		// matches() needs the whole string to fit: a 1 followed by exactly ten digits, 11
		// characters in all. "10000000000" passes, while "1000000000" (10 digits) or any string
		// with a prefix or spaces fails.
		Pattern p = Pattern.compile("1[0-9]{10}");
		Matcher m = p.matcher(phoneNumber);
		return m.matches() ? true : false;
	}

	public void startHttpRequest(String url, String tag) {
		// This activity is both the context and the ResponseListener, so the reply arrives in
		// onHttpResult with tag as its requestId.
		HttpAsyncTask task = new HttpAsyncTask(url, RegisterActivity.this, tag,
				RegisterActivity.this, false);
		task.execute();
	}

	@Override
	public File getCacheDir() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"ZHCloudProperty");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CAMERA:
			// resultcode是setResult里面设置的code值
			if (resultCode == RESULT_OK) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					photoUri = Uri.fromFile(photoFile);
					Intent intent = new Intent();
					// 设置Action属性
					intent.setAction("com.android.camera.action.CROP");
					// 设置Data和类型
					intent.setDataAndType(photoUri, "image/*");
					intent.putExtra("crop", "true");
					// 设置宽高比例
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					// 通过Extra传值,确定切图的大小即输出到Bitmap对象的宽高大小
					intent.putExtra("outputX", 150);
					intent.putExtra("outputY", 150);
					// 直接返回裁剪后的bitmap
					intent.putExtra("return-data", true);
					// 跳转到剪切页面
					startActivityForResult(intent, 2);
				} else {
					Log.i("TestFile",
							"SD card is not avaiable/writeable right now.");
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// Both the crop result and a plain gallery pick arrive here. Only results carrying
				// extras are handled, and the bitmap is read from the "data" extra.
				if (data != null && data.getExtras() != null) {
					// 直接通过Bitmap获取
					avatarBitmap = data.getExtras().getParcelable("data");
					try {
						new DateFormat();
						String time = DateFormat.format("yyyyMMdd_hhmmss",
								Calendar.getInstance(Locale.CHINA))
								+ ".jpg";
						FileOutputStream b = null;
						// 存放头像的路径
						File file = new File("/sdcard/ZHCloudProperty/cropPhoto/");
						file.mkdirs();// 创建文件夹
						avatarPath = "/sdcard/ZHCloudProperty/cropPhoto/" + time;
						try {
							b = new FileOutputStream(avatarPath);
							avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							try {
								b.flush();
								b.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						imageHelper = new BitmapUtils(RegisterActivity.this);
						// The displayed image is a compressed copy; avatarBitmap itself is kept
						// for upload.
						Bitmap bitmap = imageHelper.compressBitmap(avatarBitmap);
						ImageView img = (ImageView) findViewById(R.id.register_iv);
						img.setImageBitmap(bitmap);
						hasAvatar = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// userSession must exist before any HTTP reply arrives, since onHttpResult writes to it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ExitApplication.getInstance().addActivity(this);
		userSession = new UserSession(this);
		initViews();
	}
}
