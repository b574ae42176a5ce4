/*
 * Shows the current user's addresses. On every onResume it clears the list and sends an
 * ADDRESS_LIST request for AppConfig.userId. onResponse appends one map per returned row and
 * creates or refreshes the AddressAdapter. The delete button toggles editMode and rewrites each
 * row's "isClick" flag. The two add buttons open other screens with type 2, and coming back
 * triggers the onResume reload.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.AddressAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的地址
 * 
 */
public class MyAddressActivity extends Activity implements View.OnClickListener,
        ResponseListener {

    private TextView titleView;
    private Button deleteButton;
    private Button addButton;
    private Button backButton;
    private Button addBatchButton;
    private ListView addressListView;
    private AddressAdapter addressAdapter;
    /**
     * Toggles between 0 and 1 on each delete-button press; starts at 0.
     */
    private int editMode;
    /**
     * Shared by reference with AddressAdapter, so changes to the list or to its maps show after
     * notifyDataSetChanged.
     */
    private List addressList = new ArrayList();

    public static boolean isRefreshNeeded;

    /**
     * 加载地址信息
     */
    private void loadAddresses() {
        JSONObject params = new JSONObject();
        try {
            // AppConfig.userId is a static value filled in at login; any exception here is
            // swallowed and the request is sent anyway.
            params.put("UserId", AppConfig.userId);
        } catch (Exception e) {

        }
        String url = RequestBuilder.build(this, ApiCodes.ADDRESS_LIST,
                params);
        executeRequest(url, ApiCodes.ADDRESS_LIST);
    }

    private void executeRequest(String url, String requestCode) {
        new HttpAsyncTask(url, this, requestCode, this, true).execute();
    }

    @Override
    public void onResponse(String content, String requestCode) {
        if (requestCode.equals(ApiCodes.ADDRESS_LIST)) {
            try {
                JSONObject json = new JSONObject(content);
                String errorCode = json.getString("errorCode");
                if (errorCode.equals("000000")) {
                    JSONArray jsonArray = new JSONArray(
                            json.getString("returnObj"));
                    // Each row map gets the keys name, Buliding, Room, id, isClick (always "0" at
                    // load) and IdentityType. A missing key throws mid-loop, so earlier rows stay
                    // in the list but the adapter is not notified.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                        Map rowData = new HashMap();
                        rowData.put("name",
                                jsonObject.getString("ProjectName"));
                        rowData.put("Buliding",
                                jsonObject.getString("Buliding"));
                        rowData.put("Room",
                                jsonObject.getString("Room"));
                        rowData.put("id",
                                jsonObject.getString("IdentityId"));
                        rowData.put("isClick", "0");
                        rowData.put("IdentityType",
                                jsonObject.getString("IdentityType"));
                        addressList.add(rowData);
                    }
                    // The adapter is created on the first successful reply and bound to the same
                    // list; later replies only notify it.
                    if (addressAdapter != null) {
                        addressAdapter.notifyDataSetChanged();
                    } else {
                        addressAdapter = new AddressAdapter(this, addressList);
                        addressListView.setAdapter(addressAdapter);
                    }
                } else {
                    Toast.makeText(this, json.getString("errorMessage"),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_delete:
            // Trace: with editMode 0, every row's isClick is set to "0" and editMode becomes 1;
            // the next press sets every row to "1" and editMode goes back to 0. The refresh is
            // skipped if no reply has created the adapter yet.
            if (editMode == 0) {
                for (int i = 0; i < addressList.size(); i++) {
                    Map map = (Map) addressList.get(i);
                    map.put("isClick", "0");
                }
                editMode = 1;
            } else {
                for (int i = 0; i < addressList.size(); i++) {
                    Map map = (Map) addressList.get(i);
                    map.put("isClick", "1");
                }
                editMode = 0;
            }
            if (addressAdapter != null) {
                addressAdapter.notifyDataSetChanged();
            }
            break;
        case R.id.btn_add:

            Intent intent = new Intent();
            intent.setClass(this, SelectIdentityActivityNew.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            break;
        case R.id.btn_add_batch:
            Intent intentCompleteInfo = new Intent(this,
                    CompleteInfoActivityNew.class);
            intentCompleteInfo.putExtra("type", 2);
            startActivity(intentCompleteInfo);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.myAddressActivit1));
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        addBatchButton = (Button) findViewById(R.id.btn_add_batch);
        addBatchButton.setOnClickListener(this);
        addressListView = (ListView) findViewById(R.id.listview_address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before reloading keeps rows from doubling when the user returns from the add
        // screens. The adapter is notified at once so the ListView does not keep the old item
        // count while the request is in flight.
        if (addressList != null) {
            addressList.clear();
            if (addressAdapter != null) {
                addressAdapter.notifyDataSetChanged();
            }
        }
        loadAddresses();
    }
}
