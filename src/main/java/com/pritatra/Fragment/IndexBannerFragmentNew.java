/*
 * Shows a rounded, auto-playing image carousel of ads on the home screen. When the "ads" argument
 * holds a JSON string, the ads come from it. Otherwise loadData POSTs the token and service_id
 * arguments to the homeAd endpoint. Both paths end in initData, which hands each ad's
 * banner_img_url to the banner. The adList field is shared by loading and click handling, so a
 * slide position indexes straight into it. A tap first passes a login check and then goes to
 * scanAd, which records the ad and opens its link_url.
 */
package com.pritatra.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.xframe.utils.XDensityUtils;
import com.pritatra.App;
import com.pritatra.BusUtils;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.net.BusinessRequestUtil;
import com.pritatra.net.ECommerceRequest;
import com.pritatra.service.VisitorCheck;
import com.pritatra.util.GoUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.RoundCornerBanner;
import com.pritatra.view.RoundCornerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Response;

public class IndexBannerFragmentNew extends Fragment{
    RoundCornerBanner banner;
    RoundCornerFrameLayout flC;
    String TAG = IndexBannerFragmentNew.class.getSimpleName();
    private String token;

    /**
     * The list is reused and cleared on each initData call, so slide i always shows the image of
     * adList entry i.
     */
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * These are the ads currently on screen, in slide order. The click handler reads them by
     * position and onFinish tests them for emptiness.
     */
    private JSONArray adList;
    private static final String ad_location_cd ="10";
    private String mServiceId;

    /**
     * This optional callback runs only from loadData's onFinish, and only when no ad was loaded.
     * An empty "ads" argument hides the view instead and does not call it.
     */
    private NothingLinstener nothingLinstener;
    View rootView;

    public void setNothingLinstener(NothingLinstener nothingLinstener) {
        this.nothingLinstener = nothingLinstener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept so that an empty ad list can hide the whole fragment.
        rootView = inflater.inflate(R.layout.fragment_banner_index_new, container, false);
        flC = rootView.findViewById(R.id.fl_bannerC);
        // The corner radius is 8dp, converted to pixels for the current screen density.
        flC.setRadius(Utils.dip2px(getContext(),8));
        banner = rootView.findViewById(R.id.banner);
        //set图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).placeholder(R.color.default_load_error_bitmap).into(imageView);
            }
        });
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置Indicator位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置Banner持续时间
        banner.setDelayTime(5000);
        banner.setOnBannerListener( new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // When the login check returns true, the tap is dropped before any ad is recorded
                // or opened.
                if(LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext()))
                {
                    return ;
                }
                // Position matches the adList index because initData added the image URLs in the
                // same order.
                JSONObject jsonObject = adList.getJSONObject(position);
                scanAd(getContext(), jsonObject, 1);
            }
        });

        Bundle bundle = getArguments();
        // loadData reads token and service_id only from these fields, so they must be set before
        // it runs.
        token = bundle.getString("token");
        mServiceId = bundle.getString("service_id");
        // When "ads" is present, no network request is made at all.
        if(bundle.containsKey("ads")){
            adList = JSONArray.parseArray(bundle.getString("ads"));
            // An empty array hides the root view, and nothing is shown in the banner's place.
            if(adList.size() == 0){
                rootView.setVisibility(View.GONE);
            }else{
                initData(adList);
            }
        }else{
            loadData();
        }

        /**自适应高度*/
         final int widthPi = XDensityUtils.getScreenWidth();
         // The height keeps a 75:38 ratio to the screen width, using integer division. For
         // example, a width of 1080 gives 1080 * 38 / 75 = 547.
         final int screenHeight = widthPi * 38 / 75;
          // These layout params belong to the parent container, not rootView, so the slot that
          // holds the fragment is what gets this size.
          ViewGroup.LayoutParams params = container.getLayoutParams();
           params.height = screenHeight;
           params.width = widthPi;
        return rootView;
    }

    /**
     * This is static, so any screen with a context and an ad object can open an ad the same way.
     * The first matching branch below wins.
     */
    public static void scanAd(Context context, JSONObject jsonObject, int type){
        String gotoUrl = jsonObject.getString("link_url");
        // Questionnaire links go through the visitor check first. If it returns true, the method
        // stops before the ad is counted or opened.
        if (gotoUrl.contains("/web-extend/mobile/html/ques/quesList.html")
                || gotoUrl.contains("question.html")){
            if(VisitorCheck.checkVistor(context)){
                return;
            }
        }
        //统计广告
        BusinessRequestUtil.statisticAd(jsonObject);

        // When ad_type_cd is "10", link_url is not opened directly. It is passed as the referer
        // URL to the e-commerce login flow, after the config URL has been queried.
        if("10".equals(jsonObject.getString("ad_type_cd"))){
            ECommerceRequest.queryECConfigUrl();
            ECommerceRequest.ECommerInfo eCommerInfo = new ECommerceRequest.ECommerInfo();
            eCommerInfo.needReplaceRefererUrl=true;
            eCommerInfo.needNewAct=true;
            eCommerInfo.functionId="1";
            eCommerInfo.refererUrl=gotoUrl;
            ECommerceRequest.queryECLoginParams2(context, eCommerInfo);
        }else{
            // When goto_cd is "20" or the link counts as an outside URL, it opens in the external
            // browser titled with ad_title. Any other link opens inside the app through goMain.
            if("20".equals(jsonObject.getString("goto_cd"))
                    ||BusUtils.isOutHttpUrl(gotoUrl))
            {
                //外链   或者站外
                GoUtils.goExternalBrowser(context,
                        gotoUrl, "",
                        jsonObject.getString("ad_title"), 1);
            }else{
                GoUtils.goMain(context,
                        gotoUrl);
            }
        }
    }

    /**
     * The form parts are sent as a JSON body to hostUrl plus the homeAd path. A failure callback
     * does nothing, so the banner just stays empty.
     */
    public void loadData(){
        RequestParams params = new RequestParams();
        params.addFormDataPart("token", token);
        params.addFormDataPart("service_id",mServiceId);

        params.applicationJson();
        HttpRequest.post(App.getApp().hostUrl + "/web-odm/mobile/homeAd", params, new BaseHttpRequestCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
            }
            @Override
            protected void onSuccess(Headers headers, Object t) {
                if(t instanceof JSONObject)
                {
                    JSONObject object = (JSONObject) t;
                    // Only result_code "1000" replaces adList with the response's "ad" array and
                    // fills the banner.
                    if("1000".equals(object.getString("result_code"))){
                        adList = object.getJSONArray("ad");
                        initData(adList);
                    }else{
                        //服务器错误提示
                        if (object != null && object.containsKey("result_code") && object.containsKey("result_msg")) {
                            String resultCode = object.getString("result_code");
                            String resultMsg = object.getString("result_msg");
                            if (!resultCode.equals("1000")) {
                                HttpTool.serverExceptionDialog(getActivity(), resultMsg, object);
                            }
                        }
                    }
                }
            }
            @Override
            public void onResponse(Response response, String encodeDataToClient, Headers headers) {
                super.onResponse(response, encodeDataToClient, headers);
                // Every raw response is also passed to HttpTool.serverResponse after the base
                // handling.
                HttpTool.serverResponse(getActivity(),response,encodeDataToClient,headers);
            }


            @Override
            public void onFinish() {
                super.onFinish();
                //如果没有广告 则执行没有的逻辑
                if ((adList == null|| adList.size() == 0 )&&nothingLinstener != null){
                    nothingLinstener.nothing();
                }
            }

        });
    }

    /**
     * Replaces imageUrls with one banner_img_url per ad and starts the banner. A null or empty
     * list does nothing.
     */
    public void initData(JSONArray adList){
        if(adList !=null && adList.size()>0){
            imageUrls.clear();
            for (int i = 0; i < adList.size(); i++) {
                JSONObject object = adList.getJSONObject(i);
                String url = object.getString("banner_img_url");
                imageUrls.add(url);
            }
            // The images must be set before start builds the slides. Calling start again after a
            // reload rebuilds them from the new list.
            banner.setImages(imageUrls);
            banner.start();
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only between onStart and onStop, so the carousel does not advance while
        // the fragment is stopped.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * The host implements this to react when the network load returned no ads.
     */
    public interface NothingLinstener{
        void nothing();
    }
}
