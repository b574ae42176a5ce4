/*
 * Builds one row per entry of the JSON array passed in the service_list extra and marks the row
 * whose service_id equals the cached current service id. The result carries only the row's index
 * in that array, not the id. The caller must therefore read service_position against a list in the
 * same order as the one it sent.
 */
package com.pritatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;

/**
 * 切换服务中心：列出用户在各服务中心的业主信息，选中后以结果码200和service_position返回首页
 */
public class ServicesSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_select);
        setStatusBar();
        ((TextView) findViewById(R.id.tv_title)).setText("切换小区");
        findViewById(R.id.iv_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loop condition checks services for null, so a null parse result leaves the list
        // empty instead of failing.
        JSONArray services = JSONArray.parseArray(getIntent().getStringExtra("service_list"));
        String currentId = CacheHelper.getCurSerIdIgnoreLogin();
        LinearLayout list = findViewById(R.id.ll_services);
        for (int i = 0; services != null && i < services.size(); i++) {
            // Copied into a final local so each row's click listener keeps its own index.
            final int position = i;
            JSONObject cust = services.getJSONObject(i);
            // Row text is build_name followed by hourse_name, each treated as empty when absent;
            // e.g. build_name "3栋" with no hourse_name shows just "3栋".
            View row = LayoutInflater.from(this).inflate(R.layout.item_services_select, list, false);
            ((TextView) row.findViewById(R.id.tv_service_name)).setText(cust.getString("service_name"));
            ((TextView) row.findViewById(R.id.tv_house_name)).setText(
                    (cust.getString("build_name") == null ? "" : cust.getString("build_name"))
                            + (cust.getString("hourse_name") == null ? "" : cust.getString("hourse_name")));
            // equals is called on service_id, so every entry must carry one; a null currentId just
            // leaves every row unmarked.
            row.findViewById(R.id.iv_selected).setVisibility(cust.getString("service_id").equals(currentId) ? View.VISIBLE : View.INVISIBLE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result code is the literal 200, not RESULT_OK, so the caller has to test
                    // for 200.
                    setResult(200, new Intent().putExtra("service_position", position));
                    finish();
                }
            });
            list.addView(row);
        }
    }
}
