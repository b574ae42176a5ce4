/*
 * Lists the current project's assets page by page in a pull-to-refresh list with an optional name
 * filter. requestAssets sends the project id, pageNum and an optional Name; onResponse appends
 * each returned asset as a Zcgl to the list it gets back from the adapter. showPopup displays a
 * given view in a dialog at the top of the screen, held in the static dialog field, which
 * onDestroy dismisses. Refresh, item and search taps are handled by helper listener classes given
 * this activity.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.ZcglAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.Zcgl;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZcglActivity extends Activity implements ResponseListener {

    ZcglAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * onResponse reassigns this from adapter.getItems(), so appends land in the list the adapter
     * actually holds.
     */
    ArrayList items;
    private Zcgl item;
    private Button backButton;
    private TextView titleView;
    RelativeLayout searchLayout;
    EditText searchInput;
    
    /**
     * Static, so one reference is shared by every instance of this activity; onDestroy dismisses
     * it and sets it to null.
     */
    static Dialog dialog = null;
    View popupView;
    
    int pageNum = 0;
    /**
     * Read only in the empty-result branch of onResponse, where false means an empty page clears
     * the list.
     */
    boolean clearOnLoad = false;
    
    private AdapterView.OnItemClickListener itemClickListener = new ZcglItemListener(this);
    
    /**
     * A null or empty key leaves Name out, which makes the request unfiltered; onCreate passes
     * null.
     */
    final void requestAssets(String key) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ProjectId", AppConfig.projectId);
            jo.put("CurPageNum", pageNum + "");
            jo.put("PageSize", "10");
            if(!TextUtils.isEmpty(key))
                jo.put("Name", key);
        }catch (Exception e) {}
        String jsonRequest = RequestBuilder.build(this, ApiCodes.ASSETS, jo); 
        executeRequest(jsonRequest, ApiCodes.ASSETS);
    }
    
    private void executeRequest(String jsonRequest, String tag) {
        HttpAsyncTask client = new HttpAsyncTask(jsonRequest, this, tag,  
                this, true);
        client.execute();
    }
    
    public void initList() {
        listView = refreshListView.getRefreshableView();
        items = new ArrayList();
        adapter = new ZcglAdapter(items, this); 
        listView.setAdapter(adapter);
    }
    
    /**
     * With gravity TOP, y is the dialog's distance from the top of the window. The content is as
     * wide as the screen in pixels, and the height is MATCH_PARENT.
     */
    public void showPopup(View v, float y) {
        dialog = new Dialog(this, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        
        // The transparent background means only the given view is visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置显示位置
        wl.alpha = 1.0f;
        wl.y = (int) y;
        window.setAttributes(wl);
        dialog.getWindow().setAttributes(wl);
        // 点击对话框外部可关闭对话框
        dialog.setCanceledOnTouchOutside(true);
        // 获取屏幕长和高
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        dialog.setContentView(v, new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));

        if (null != dialog) {
            dialog.show();
        }
    }

    @Override
    public void onResponse(String response, String tag) {
        if(tag.equals(ApiCodes.ASSETS)) {
            refreshListView.onRefreshComplete();
            try {
                JSONObject jo = new JSONObject(response);
                
                if(jo.getString("errorCode").equals("000000")) {
                    // Because the list is taken from the adapter, the loop below appends straight
                    // into what the adapter displays.
                    items = adapter.getItems();
                    
                    JSONArray jsonArrayResult = new JSONArray(jo.getString("returnObj"));
                    
                    if(jsonArrayResult != null && jsonArrayResult.length() > 0) {
                        for (int i = 0; i < jsonArrayResult.length(); i++) {
                            JSONObject subObject = (JSONObject) jsonArrayResult.opt(i);
                            
                            item = new Zcgl();
                            item.setInstallationSite(subObject.getString("InstallationSite"));
                            item.setName(subObject.getString("Name"));
                            item.setNumber(subObject.getString("Number"));
                            item.setPic(subObject.getString("Pic"));
                            
                            items.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // When clearOnLoad is false, the clear empties the adapter's list, since
                        // items still points to it at this moment. For example, an empty page 2
                        // wipes the rows from page 1. The "no asset info" toast is shown in both
                        // cases.
                        if(!clearOnLoad) {
                            items.clear();
                            items = new ArrayList();
                            adapter.notifyDataSetChanged();
                        }
                        
                        Toast.makeText(this, "没有资产信息", Toast.LENGTH_SHORT).show();
                    }
                    
                }else {
                    Toast.makeText(this, jo.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                    if(pageNum > 0) {
                        pageNum--;
                    }
                }
                
            } catch (Exception e) {
                if(pageNum > 0 && !response.contains("\"000000\"")) {
                    pageNum--;
                }
                e.printStackTrace();
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_zcgl);
        
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.zcglActivity_text1));
        
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
        
        refreshListView = (PullToRefreshListView) findViewById(R.id.activity_community_zcgl_listview);
        refreshListView.setMode(Mode.BOTH);
        refreshListView.setOnItemClickListener(itemClickListener);
        refreshListView.setOnRefreshListener(new ZcglRefreshListener(this));
        
        searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
        searchLayout.setOnClickListener(new ZcglSearchClickListener(this));
        
        initList();
        // The first load asks for page 0 with no name filter.
        requestAssets(null);
    }

    @Override
    protected void onDestroy() {
        // Setting the field to null means a later instance does not see a dialog from this one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

}
