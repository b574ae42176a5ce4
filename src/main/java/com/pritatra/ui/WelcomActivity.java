/*
 * Entry screen that either shows a four-page guide or signs the user in with saved credentials.
 * onCreate reads UserSession: an empty launch flag builds the guide pages for WelcomPagerAdapter,
 * and otherwise the screen calls requestLogin or, when the account or password is empty, opens
 * LoginActivity. requestLogin sends the stored account, password and Baidu ids through
 * HttpAsyncTask. onResponse copies the returned profile into UserSession and a subset of it into
 * the static AppConfig fields, then picks the next screen from the identity id.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.prefs.UserSession;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomActivity extends Activity implements ResponseListener{
    
    ViewPager viewPager;
    View page1;
    View page2;
    View page3;
    View page4;
    LayoutInflater inflater;
    /**
     * Filled in order page1 to page4 only on the first-launch path, and stays null otherwise.
     */
    List pages;
    /**
     * Created in onCreate before either path runs, so requestLogin and onResponse can read and
     * write the stored session.
     */
    UserSession prefs;
    
    private void requestLogin() {
        JSONObject loginJo =  new JSONObject();
        try {
            loginJo.put("TelNo", prefs.getAccount());
            loginJo.put("Password", prefs.getPassword());
            loginJo.put("BaiduUserId", prefs.getBaiduUserId());
            loginJo.put("BaiduChannelId", prefs.getBaiduChannelId());
            loginJo.put("BaiduTag", "");
        } catch (Exception e) {
        
        }
        String jsonRequest = RequestBuilder.build(this, ApiCodes.LOGIN, loginJo);
        executeRequest(jsonRequest, ApiCodes.LOGIN);
    }

    private void executeRequest(String jsonRequest, String tag) {
        HttpAsyncTask client = new HttpAsyncTask(jsonRequest, this, tag,
                this, false);
        client.execute();
    }

    @Override
    public void onResponse(final String response, final String tag) {
        // Only the LOGIN tag is handled, and responses with any other tag are ignored.
        if(tag.equals(ApiCodes.LOGIN)){
            try {

                JSONObject jo = new JSONObject(response);
                if(jo.getString("errorCode").equals("000000")) {
                    // Only the first element of the returnObj array is used as the user's profile.
                    JSONObject userInfo = (JSONObject) new JSONArray(jo.getString("returnObj")).opt(0);
                    // Each key is read with getString, so one missing key throws to the catch
                    // below: setters already called keep their new values, and no screen change
                    // happens.
                    prefs.setUserId(userInfo.getString("UserId"));
                    prefs.setUserName(userInfo.getString("UserName"));
                    prefs.setRealName(userInfo.getString("RealName"));
                    prefs.setTelNo(userInfo.getString("TelNo"));
                    prefs.setEmail(userInfo.getString("EMail"));
                    prefs.setIdentityId(userInfo.getString("IdentityId"));
                    prefs.setProjectId(userInfo.getString("ProjectId"));
                    prefs.setRoomId(userInfo.getString("RoomId"));
                    // The keys BulidingId and PoxY are read as spelled, and they feed buildingId
                    // and posY.
                    prefs.setBuildingId(userInfo.getString("BulidingId"));
                    prefs.setIdentityType(userInfo.getString("IdentityType"));
                    prefs.setCityId(userInfo.getString("CityId"));
                    prefs.setCityName(userInfo.getString("CityName"));
                    prefs.setCityNameEn(userInfo.getString("CityNameEn"));
                    prefs.setPosX(userInfo.getString("PosX"));
                    prefs.setPosY(userInfo.getString("PoxY"));
                    prefs.setProjectName(userInfo.getString("ProjectName"));
                    prefs.setQuestionUrl(userInfo.getString("QuestionUrl"));
                    prefs.setUserIcon(userInfo.getString("UserIcon"));
                    prefs.setServiceTel(userInfo.getString("ServiceTel"));

                    // AppConfig gets its values back from prefs, not from the JSON, and only
                    // eleven fields are copied; roomId, for example, is stored in prefs but not
                    // copied here.
                    AppConfig.identityId = prefs.getIdentityId();
                    AppConfig.userId = prefs.getUserId();
                    AppConfig.posY = prefs.getPosY();
                    AppConfig.projectId = prefs.getProjectId();
                    AppConfig.buildingId = prefs.getBuildingId();
                    AppConfig.cityNameEn = prefs.getCityNameEn();
                    AppConfig.posX = prefs.getPosX();
                    AppConfig.userName = prefs.getUserName();
                    AppConfig.telNo = prefs.getTelNo();
                    AppConfig.identityType = prefs.getIdentityType();
                    AppConfig.cityId = prefs.getCityId();
                    
                    // A non-empty identity id opens TabActivity and finishes this screen.
                    // Otherwise SelectIdentityActivity opens with a toast, and this activity is
                    // not finished, so it stays on the back stack.
                    if(AppConfig.identityId != null && !AppConfig.identityId.equals("")) {
                        Intent tabActivity = new Intent(this,
                                TabActivity.class);
                        startActivity(tabActivity);
                        this.finish();
                    }else {
                        Intent tabActivity = new Intent(this,
                                SelectIdentityActivity.class);
                        startActivity(tabActivity);
                        Toast.makeText(this, R.string.tabActivity_text1, Toast.LENGTH_LONG).show();
                    }
                    
                }else {
                    // A server error shows its message and sends the user to LoginActivity,
                    // finishing this screen.
                    Toast.makeText(this, jo.getString("errorMessage"), Toast.LENGTH_SHORT).show(); 
                    Intent loginActivity = new Intent(this,
                            LoginActivity.class);
                    startActivity(loginActivity);
                    finish();
                }

            } catch (JSONException e) {
                // A parse failure only shows a toast, so the user stays on this screen with no
                // navigation.
                e.printStackTrace();
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        
        
        prefs = new UserSession(this);
        // getLaunchFlag is compared with equals, so it must return a non-null string. No login
        // request is sent on this path.
        if(prefs.getLaunchFlag().equals(""))      //首次启动程序
        {
            inflater = LayoutInflater.from(this);
            viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
            
            page1 = inflater.inflate(R.layout.layout_page1, null);
            page2 = inflater.inflate(R.layout.layout_page2, null);
            page3 = inflater.inflate(R.layout.layout_page3, null);
            page4 = inflater.inflate(R.layout.layout_page4, null);
            // The list order sets the guide's page order.
            pages = new ArrayList();
            pages.add(page1);
            pages.add(page2);
            pages.add(page3);
            pages.add(page4);
            viewPager.setAdapter(new WelcomPagerAdapter(this));
        }
        else
        {
            // TextUtils.isEmpty treats both null and "" as empty, so either missing value leads to
            // LoginActivity instead of a login request.
            if(!TextUtils.isEmpty(prefs.getAccount()) && !TextUtils.isEmpty(prefs.getPassword())) {
                requestLogin();
            }else{
                Intent loginActivity = new Intent(this, LoginActivity.class);
                startActivity(loginActivity);
                finish();
            }
            
        }
    }
}
