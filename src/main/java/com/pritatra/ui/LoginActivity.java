/*
 * Login screen. It collects a phone number and password and posts a LOGIN request with the
 * encrypted password and the Baidu push ids. On success it copies the returned profile into
 * UserSession, mirrors part of it into static AppConfig fields and routes to the next screen.
 * onCreate sets up the views, registers with ExitApplication, prefills the saved username and
 * starts Baidu push work. onResume installs a custom push notification layout each time the screen
 * comes to the foreground.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.prefs.UserSession;
import com.pritatra.helper.ExitApplication;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.ApiKeyReader;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener,
        ResponseListener {

    private TextView titleView;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private CheckBox rememberCheckBox;
    private Button loginButton;
    private ImageView registerImage;
    private ImageView forgetPasswordImage;

    /**
     * Created in onCreate; login and onResponse both read it, so they rely on onCreate having run.
     */
    private UserSession userSession;
    /**
     * Taken from the "type" extra; only the value 1 has an effect, showing a toast when the screen
     * opens.
     */
    private int loginType = 0;

    /**
     * 用户登录 百度推送ID如果为空 取session中的值
     */
    private void login() {
        JSONObject params = new JSONObject();
        try {
            // Prefers the push ids held in AppConfig and falls back to the values persisted in
            // UserSession only when the static field equals the empty string; a null static value
            // does not match "" and is sent as it is.
            String bdUserId = AppConfig.baiduUserId;
            String bdChannelId = AppConfig.baiduChannelId;
            if ("".equals(bdUserId)) {
                bdUserId = userSession.getBaiduUserId();
            }
            if ("".equals(bdChannelId)) {
                bdChannelId = userSession.getBaiduChannelId();
            }
            params.put("TelNo", usernameEdit.getText().toString());
            params.put("Password", ApiKeyReader.encrypt(passwordEdit
                    .getText().toString()));
            params.put("BaiduUserId", bdUserId);
            params.put("BaiduChannelId", bdChannelId);
            // BaiduTag is always sent empty.
            params.put("BaiduTag", "");
        } catch (Exception e) {

        }
        // Exceptions while filling params are swallowed above, so the request is still built with
        // whatever keys were put.
        String url = RequestBuilder.build(this,
                ApiCodes.LOGIN, params);
        executeRequest(url, ApiCodes.LOGIN);
    }

    private void executeRequest(String url, String requestCode) {
        new HttpAsyncTask(url, this, requestCode, this, true).execute();
    }

    @Override
    public void onResponse(String content, String requestCode) {
        // Replies for any other request code are ignored.
        boolean response = requestCode.equals(ApiCodes.LOGIN);
        try {
            if (response) {
                JSONObject json = new JSONObject(content);
                String errorCode = json.getString("errorCode");
                if (errorCode.equals("000000")) {
                    // With the box checked, both the username and the encrypted password are
                    // stored. Otherwise only the saved username is set to empty; setSavedPassword
                    // is not called in that branch.
                    if (rememberCheckBox.isChecked()) {
                        userSession.setSavedUserName(usernameEdit.getText()
                                .toString());
                        userSession.setSavedPassword(ApiKeyReader.encrypt(passwordEdit
                                .getText().toString()));
                    } else {
                        userSession.setSavedUserName("");
                    }

                    // returnObj holds the array as a JSON string, and only its first element is
                    // read. Every field below is fetched with getString, so a missing key throws
                    // JSONException partway through. That leaves the fields already written in the
                    // session and shows the generic error toast.
                    JSONArray jsonArray = new JSONArray(
                            json.getString("returnObj"));
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(0);
                    userSession.setUserId(jsonObject
                            .getString("UserId"));
                    userSession.setUserName(jsonObject
                            .getString("UserName"));
                    userSession.setRealName(jsonObject
                            .getString("RealName"));
                    userSession.setTelNo(jsonObject
                            .getString("TelNo"));
                    userSession.setEmail(jsonObject
                            .getString("EMail"));
                    userSession.setIdentityId(jsonObject
                            .getString("IdentityId"));
                    userSession.setProjectId(jsonObject
                            .getString("ProjectId"));
                    userSession.setRoomId(jsonObject
                            .getString("RoomId"));
                    // Keys are read exactly as spelled here, e.g. "BulidingId" and later "PoxY",
                    // and must match the server response byte for byte.
                    userSession.setBuildingId(jsonObject
                            .getString("BulidingId"));
                    userSession.setIdentityType(jsonObject
                            .getString("IdentityType"));
                    userSession.setCityId(jsonObject
                            .getString("CityId"));
                    userSession.setCityName(jsonObject
                            .getString("CityName"));
                    userSession.setCityNameEn(jsonObject.getString("CityNameEn"));
                    userSession.setPosX(jsonObject.getString("PosX"));
                    userSession.setPosY(jsonObject.getString("PoxY"));
                    userSession.setProjectName(jsonObject
                            .getString("ProjectName"));
                    userSession.setQuestionUrl(jsonObject
                            .getString("QuestionUrl"));
                    userSession.setUserIcon(jsonObject
                            .getString("UserIcon"));
                    userSession.setServiceTel(jsonObject
                            .getString("ServiceTel"));

                    // Eleven session values are copied into static AppConfig fields so other
                    // screens can read them without a UserSession; each is read back from the
                    // session just written.
                    AppConfig.projectId = userSession.getProjectId();
                    AppConfig.userId = userSession.getUserId();
                    AppConfig.posY = userSession.getPosY();
                    AppConfig.identityId = userSession.getIdentityId();
                    AppConfig.buildingId = userSession.getBuildingId();
                    AppConfig.cityNameEn = userSession.getCityNameEn();
                    AppConfig.posX = userSession.getPosX();
                    AppConfig.userName = userSession.getUserName();
                    AppConfig.telNo = userSession.getTelNo();
                    AppConfig.identityType = userSession.getIdentityType();
                    AppConfig.cityId = userSession.getCityId();
                    // With no project id the user goes to SelectIdentityActivity and this screen
                    // stays on the back stack. Otherwise TabActivity opens and this activity
                    // finishes, so Back does not return to login.
                    if (AppConfig.projectId == null || AppConfig.projectId.equals("")) {
                        Intent intent = new Intent(this,
                                SelectIdentityActivity.class);
                        startActivity(intent);

                        Toast.makeText(this, R.string.tabActivity_text1,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(this, TabActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(this, json.getString("errorMessage"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (usernameEdit.getText().toString().equals("")) {// 为空的情况
                    Toast.makeText(this,
                            getString(R.string.loginactivity_text1),
                            Toast.LENGTH_SHORT).show();
                } else if (usernameEdit.getText().toString().equals("")) {
                    Toast.makeText(this, getString(R.string.please_open_net),
                            Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
            // The register and forgot-password screens are opened without finishing this one, so
            // Back returns here.
            case R.id.img_register:
                Intent intent = new Intent();
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.img_forget_password:
                Intent forgetIntent = new Intent();
                forgetIntent.setClass(this, ForgetPasswordFirstActivity.class);
                startActivity(forgetIntent);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ExitApplication.getInstance().addActivity(this);
        // The default of 0 applies when the extra is absent.
        loginType = this.getIntent().getIntExtra("type", 0);
        if (loginType == 1) {
            Toast.makeText(this,
                    getResources().getText(R.string.changepswactivity_change_successed_relogin),
                    Toast.LENGTH_LONG).show();
        }
        userSession = new UserSession(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.login));
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        // getSavedUserName is compared with .equals, so it must return a non-null value.
        if (!userSession.getSavedUserName().equals("")) {
            usernameEdit.setText(userSession.getSavedUserName());
        }
        rememberCheckBox = (CheckBox) findViewById(R.id.check_box);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        registerImage = (ImageView) findViewById(R.id.img_register);
        registerImage.setOnClickListener(this);

        forgetPasswordImage = (ImageView) findViewById(R.id.img_forget_password);
        forgetPasswordImage.setOnClickListener(this);

        // Push registration starts on every onCreate, using the API key held by ApiKeyReader.
        PushManager.startWork(getApplicationContext(),
                PushConstants.LOGIN_TYPE_API_KEY, ApiKeyReader.apiKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Layout and view ids are resolved by name at runtime; getIdentifier returns 0 when a name
        // is not found. The builder auto-cancels on tap, plays the default sound and vibration,
        // uses the app icon in the status bar and is registered under builder id 1.
        Resources resource = this.getResources();
        String pkgName = this.getPackageName();
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                getApplicationContext(),
                resource.getIdentifier("notification_custom_builder", "layout",
                        pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));

        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier(
                "simple_notification_icon", "drawable", pkgName));

        // 设置自定义的通知栏样式
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }
}
