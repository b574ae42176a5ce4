/*
 * Shows a searchable list of either buildings or rooms for the registration flow and returns the
 * tapped entry to its caller through a sticky EventBus event. The intent extra "type" picks the
 * mode once in onCreate: 1 lists buildings, and any other value lists the rooms of the building
 * given by the "loudong_id" extra. Every text change and the keyboard search action call
 * requestLouDongsData. Its replies pass a sequence check before setData rebuilds the list and
 * hands it to the adapter. The activity registers itself with ActivityManager in onCreate and is
 * removed again in onDestroy.
 */
package com.pritatra.activity.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.bean.ObjFangHao;
import com.pritatra.bean.ObjLouDong;
import com.pritatra.event.RegisterXXXZEvent;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RegisterQueryLouDongActivity extends BaseActivity {
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rv)
    RecyclerView rv;

    private LouDongAdapter adapter;
    /**
     * Read once in onCreate from the "type" extra with default 0, so a missing extra means room
     * mode. It selects the title, endpoint, form fields, JSON keys and event kind.
     */
    private int type;//1:楼栋 其他:房号
    /**
     * Replaced by a new list on each applied reply and given to the adapter as its data, so click
     * positions index straight into it. It stays null until the first reply, while the adapter is
     * still empty and no row can be tapped.
     */
    private List<ObjLouDong> list;
    /** Incremented per request; only the latest request's response is applied. */
    private int requestSeq;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the putActivity(this) call in onCreate.
        ActivityManager.getInstance().delActivity2(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        DisplayAdaptiveUtil.initScreenAdaptive(this, this.getApplication());
        setContentView(R.layout.activity_register_query_lou_dong);
        ButterKnife.bind(this);
        // Must be read before initView and the first request, because both branch on it.
        type = getIntent().getIntExtra("type", 0);
        setStatusBar();
        initView();
        // Initial load sends an empty keyword as the name filter.
        requestLouDongsData("");
    }

    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(type == 1 ? "选择楼栋" : "选择房号");
        // The cursor stays hidden until the field is tapped.
        etSearch.setCursorVisible(false);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setCursorVisible(true);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends one request per text change. Only the response to the latest request
                // replaces the whole list.
                requestLouDongsData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search key is consumed; other actions return false so default
                // handling still runs. The text was usually already requested by the watcher, and
                // this repeat just takes a newer sequence number.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = v.getText().toString();

                    requestLouDongsData(s);
                    return true;
                }
                return false;
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rv.addItemDecoration(new FloatingItemDecoration(this, getResources().getColor(R.color.page_bg_f5), 100f, 1));
        rv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LouDongAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing is final: the event is posted sticky so a subscriber that registers
                // after this screen closes still receives it, and then the activity finishes.
                ObjLouDong objLouDong = list.get(position);
                if (type == 1) {
                    EventBus.getDefault().postSticky(new RegisterXXXZEvent(RegisterXXXZEvent.Event.UPDATE_LOUDONG).setObjLouDong(objLouDong));
                    finish();
                } else {
                    // Rooms are stored as ObjLouDong by setData, so in room mode the id and name
                    // are rewrapped as ObjFangHao for the event.
                    EventBus.getDefault().postSticky(new RegisterXXXZEvent(RegisterXXXZEvent.Event.UPDATE_FANGHAO).setObjFangHao(new ObjFangHao(objLouDong.getLouDongId(), objLouDong.getLouDongName())));
                    finish();
                }
            }
        });
        rv.setAdapter(adapter);
    }

    private void requestLouDongsData(final String keyword) {
        // Extras are read again on each call. service_id is sent in both modes, and build_id only
        // in room mode.
        final String xiaoQuId = getIntent().getStringExtra("xiaoqu_id");
        final String louDongId = getIntent().getStringExtra("loudong_id");
        final String logStr = type == 1 ? "楼栋" : "房号";
        // Each request captures its own number. For example, onCreate sends seq 1 for "" and
        // typing "1" sends seq 2; if the reply for seq 1 arrives last, requestSeq is already 2 and
        // that reply is ignored.
        final int seq = ++requestSeq;
        String url = type == 1 ? "/web-common/mobile/common/buildList" : "/web-common/mobile/common/hourseList";
        RequestParams params = new RequestParams();
        params.addFormDataPart("service_id", xiaoQuId);
        if (type == 1) {
            params.addFormDataPart("build_name", keyword);//楼栋名称
        } else {
            params.addFormDataPart("build_id", louDongId);//楼栋id
            params.addFormDataPart("hourse_name", keyword);//房号
        }
        HttpRequest.post(App.getApp().hostUrl + url, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("register_flow", "注册-查询" + logStr + ":onSuccess:" + jsonObject.toJSONString());
                // A newer request has been sent since this one, so this reply is dropped.
                if (seq != requestSeq) {
                    return;
                }
                // A reply without a dataList array yields null, which setData ignores, so the
                // current list stays.
                JSONArray dataList = jsonObject.getJSONArray("dataList");
                setData(dataList);
            }

            @Override
            public void onResponse(Response response, String body, Headers headers) {
                LogUtils.d("register_flow", "注册-查询" + logStr + ":onResponse:" + body);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("register_flow", "注册-查询" + logStr + ":nFailure:" + errorCode + msg);
            }
        });
    }

    /**
     * Maps each entry of dataList to an ObjLouDong, using build_id/build_name for buildings and
     * hourse_id/hourse_name for rooms, then swaps the adapter data in one call. A null array
     * leaves the screen unchanged, and an empty array clears it.
     */
    private void setData(JSONArray dataList) {
        if (dataList == null) {
            return;
        }
        list = new ArrayList<>();
        if (type == 1) {
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject jb = dataList.getJSONObject(i);
                String change_id = jb.getString("build_id");
                String service_name = jb.getString("build_name");
                ObjLouDong objLouDong = new ObjLouDong(change_id, service_name);
                list.add(objLouDong);
            }
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject jb = dataList.getJSONObject(i);
                String change_id = jb.getString("hourse_id");
                String service_name = jb.getString("hourse_name");
                ObjLouDong objLouDong = new ObjLouDong(change_id, service_name);
                list.add(objLouDong);
            }
        }
        adapter.setNewData(list);
    }


    /**
     * Shows only each entry's name in tv_loudong_name of item_rv_query_loudong; the ids stay in
     * the data for the click handler.
     */
    public static class LouDongAdapter extends BaseQuickAdapter<ObjLouDong, BaseViewHolder> {

        public LouDongAdapter() {
            super(R.layout.item_rv_query_loudong);
        }

        @Override
        protected void convert(BaseViewHolder helper, ObjLouDong item) {
            helper.setText(R.id.tv_loudong_name, item.getLouDongName());
        }
    }
}
