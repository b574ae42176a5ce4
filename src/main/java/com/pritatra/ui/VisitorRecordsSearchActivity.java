/*
 * Shows the visitor registration records for the current user's room in a pull-to-refresh list.
 * onResume calls requestVisitorRecords, which sends the user, project and room ids from AppConfig
 * through HttpAsyncTask. onResponse turns each returned record into a map and appends it to the
 * shared records list that the adapter reads. onCreate must run before any response arrives,
 * because it creates records and looks up the list views that onResponse uses. Item clicks and
 * pull gestures are handed to helper listener classes that are given this activity.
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
import com.pritatra.adapter.VisitorRecordsAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description:訪客登記記錄查詢
 */
public class VisitorRecordsSearchActivity extends Activity implements ResponseListener{
    
    private TextView titleView;
    private Button backButton;
    private ListView listView;
    /**
     * Created only on the first non-empty response, and onResume uses whether it is null to tell a
     * first showing from a return to the screen.
     */
    VisitorRecordsAdapter adapter;
    private PullToRefreshListView refreshListView;
    /**
     * Page counter that onResponse steps back by one, never below zero, when a request fails, and
     * that onResume resets to 0 on a return to the screen.
     */
    int pageNum = 0;
    /**
     * Backing list handed to the adapter when the adapter is created, so later appends show up
     * after notifyDataSetChanged only while this same instance is kept.
     */
    ArrayList records = null;
    /**
     * Holds the map for the record being parsed, and each loop pass replaces it with a fresh map.
     */
    private Map currentRecord = null;
    
    /**
     * Built when the activity object is constructed, before onCreate attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new VisitorRecordsItemListener(this);
    
    /**
     * Any exception while filling the body is swallowed, so the request is still sent with
     * whatever fields were put before the failure.
     */
    final void requestVisitorRecords() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("UserId", AppConfig.userId);
            jo.put("ProjectId", AppConfig.projectId);
            jo.put("RoomId", AppConfig.roomId);
        }catch (Exception e) {}
        String jsonRequest = RequestBuilder.build(this, ApiCodes.VISITOR_RECORDS, jo); 
        executeRequest(jsonRequest, ApiCodes.VISITOR_RECORDS);
    }
    
    /**
     * The activity is passed twice, and the final flag is true here, while WelcomActivity passes
     * false.
     */
    private void executeRequest(String jsonRequest, String tag) {
        HttpAsyncTask client = new HttpAsyncTask(jsonRequest, this, tag,  
                this, true);
        client.execute();
    }
    
    @Override
    public void onResponse(final String response, final String tag) {
        // Runs before any parsing, so the pull indicator stops on success, on a server error and
        // on a parse failure alike.
        refreshListView.onRefreshComplete();
        
        try {
            JSONObject jo = new JSONObject(response);
            if(jo.getString("errorCode").equals("000000")) {
                // The returnObj value is read as text and parsed a second time as a JSON array.
                JSONArray array = new JSONArray(jo.getString("returnObj"));
                // An empty array adds nothing and only shows the no_more_data toast, which leaves
                // the current list as it is.
                if(array.length() > 0) {
                    for(int i = 0; i < array.length(); i ++) {
                        JSONObject record = (JSONObject) array.opt(i);
                        currentRecord = new HashMap();
                        // getString throws if any of the six keys is missing, which jumps to the
                        // catch: records appended earlier in this loop stay in the list, but the
                        // adapter is not notified.
                        currentRecord.put("CustomerName", record.getString("CustomerName"));
                        currentRecord.put("VisitorName", record.getString("VisitorName"));
                        currentRecord.put("VisitorTel", record.getString("VisitorTel"));
                        currentRecord.put("CarNO", record.getString("CarNO"));
                        currentRecord.put("VisitDate", record.getString("VisitDate"));
                        currentRecord.put("Pic", record.getString("Pic"));
                        records.add(currentRecord);
                    }
                    
                    // After the first response the same list is reused, so a notify is enough; the
                    // adapter is created only the first time.
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }else {
                        adapter = new VisitorRecordsAdapter(VisitorRecordsSearchActivity.this, records);
                        listView.setAdapter(adapter);                          
                    }
                }else {
                    Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_LONG).show();
                }
                    
            }else {
                // Any other errorCode shows the server's errorMessage and rolls the page counter
                // back.
                Toast.makeText(this, jo.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                if(pageNum > 0) {
                    pageNum--;
                }
            }
        } catch (JSONException e) {
            // The page is stepped back only when the raw text lacks the quoted "000000". For
            // example, with pageNum 2 a malformed body drops it to 1, but a body containing
            // "000000" whose record field failed to parse leaves it at 2.
            if(pageNum > 0 && !response.contains("\"000000\"")) {
                pageNum--;
            }
            e.printStackTrace();
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_order);
        
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("访客记录查询");
        
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
        
        records = new ArrayList();
        refreshListView = (PullToRefreshListView) findViewById(R.id.activity_visitor_order_listview);
        // Mode.BOTH enables the pull gesture at both the top and the bottom of the list.
        refreshListView.setMode(Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnItemClickListener(itemClickListener);
        refreshListView.setOnRefreshListener(new VisitorRecordsRefreshListener(this));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // On a return to the screen the list is emptied, the adapter is told, and pageNum is reset
        // to 0 before reloading, so records are not shown twice; on the first showing it only
        // sends the request.
        if(adapter != null) {
            records.clear();
            adapter.notifyDataSetChanged();
            pageNum = 0;
            requestVisitorRecords();
        }else {
            requestVisitorRecords();
        }
    }
}
