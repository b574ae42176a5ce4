/*
 * Lists nearby shops for one category in a pull-to-refresh list. The position extra picks a
 * category string from titles, and requestShops sends that string with the AppConfig coordinates
 * and the page number. onResponse parses the results into ZBSHShoppingEntity objects appended to
 * the shops list that the adapter reads. onCreate runs initList before requestShops, because
 * onResponse notifies the adapter that initList creates.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.ZbshShoppingAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.ZBSHShoppingEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZBSHShoppingActivity extends Activity implements
        ResponseListener {

    ZbshShoppingAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Same instance given to the adapter in initList, so appends in onResponse appear after
     * notifyDataSetChanged.
     */
    ArrayList shops;
    private ZBSHShoppingEntity shop;
    private Button backButton;
    private TextView titleView;
    
    /**
     * Index into titles taken from the intent; it must be 0 to 6, or onCreate fails on the array
     * lookup.
     */
    private int position;
    
    /**
     * Sent as the pagenum string and stepped back by one, never below zero, when a response fails.
     */
    int pageNum = 0;
    
    private int[] titles;
    
    private AdapterView.OnItemClickListener itemClickListener = new ZbshShoppingItemListener(this);
    
    final void requestShops() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("query", getResources().getText(titles[position]).toString());
            // posY is sent as lat and posX as lng.
            jo.put("lat", AppConfig.posY);
            jo.put("lng", AppConfig.posX);
            jo.put("pagenum", pageNum + "");
            // Page size is fixed at 10 and sent as text.
            jo.put("pagesize", "10");
        }catch (Exception e) {}
        String jsonRequest = RequestBuilder.build(this, ApiCodes.SHOPS, jo); 
        executeRequest(jsonRequest, ApiCodes.SHOPS);
    }
    
    private void executeRequest(String jsonRequest, String tag) {
        HttpAsyncTask client = new HttpAsyncTask(jsonRequest, this, tag,  
                this, true);
        client.execute();
    }
    
    public void initList() {
        listView = refreshListView.getRefreshableView();
        shops = new ArrayList();
        adapter = new ZbshShoppingAdapter(shops, this); 
        listView.setAdapter(adapter);
    }

    @Override
    public void onResponse(String response, String tag) {
        // Only SHOPS responses are handled, so the refresh indicator is stopped only for that tag.
        if(tag.equals(ApiCodes.SHOPS)) {
            refreshListView.onRefreshComplete();
            try {
                JSONObject jo = new JSONObject(response);
                
                if(jo.getString("errorCode").equals("000000")) {
                    // Here returnObj is a JSON object whose results value holds the array as text,
                    // so it is parsed twice.
                    JSONObject returnObj =  new JSONObject(jo.getString("returnObj"));
                    
                    JSONArray jsonArrayResult = new JSONArray(returnObj.getString("results"));
                    
                    for (int i = 0; i < jsonArrayResult.length(); i++) {
                        JSONObject subObject = (JSONObject) jsonArrayResult.opt(i);
                        shop = new ZBSHShoppingEntity();
                        
                        shop.setName(subObject.getString("name"));
                        shop.setAddress(subObject.getString("address"));
                        
                        // telephone and detail_url are optional: a missing one becomes an empty
                        // string and the shop is still added. name, address and detail_info are
                        // required, and a missing one throws to the outer catch, leaving shops
                        // appended earlier in the list without a notify.
                        try {
                            shop.setTelephone(subObject.getString("telephone"));
                        } catch (Exception e) {
                            shop.setTelephone("");
                            e.printStackTrace();
                        }
                        
                        JSONObject detailInfoObject = new JSONObject(subObject.getString("detail_info"));
                        
                        try {
                            shop.setDetailUrl(detailInfoObject.getString("detail_url"));
                        } catch (Exception e) {
                            shop.setDetailUrl("");
                            e.printStackTrace();
                        }
                        
                        shops.add(shop);
                    }
                    // An empty results array gives no message; the adapter is simply notified with
                    // no new rows.
                    adapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(this, jo.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                    if(pageNum > 0) {
                        pageNum--;
                    }
                }
                
            } catch (JSONException e) {
                // With pageNum 3 and a malformed body the counter drops to 2, but a body that
                // contains "000000" and failed while parsing a shop keeps it at 3.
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
        setContentView(R.layout.activity_community_zbsh_shopping);
        
        // A missing extra gives 0, which selects the first category.
        position = getIntent().getIntExtra("position", 0);
        
        titles = new int[] {R.string.zbshActivity_text1, R.string.zbshActivity_text2, R.string.zbshActivity_text3,
                R.string.zbshActivity_text4, R.string.zbshActivity_text5, R.string.zbshActivity_text6,
                R.string.zbshActivity_text7};
        
        titleView = (TextView) findViewById(R.id.tv_title);
        // The title shows the same string that requestShops sends as the query.
        titleView.setText(getResources().getText(titles[position]).toString());
        
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
        
        refreshListView = (PullToRefreshListView) findViewById(R.id.activity_community_zbsh_shopping_listview);
        refreshListView.setMode(Mode.BOTH);
        refreshListView.setOnItemClickListener(itemClickListener);
        refreshListView.setOnRefreshListener(new ZbshShoppingRefreshListener(this));
        
        initList();
        requestShops();
    }

}
