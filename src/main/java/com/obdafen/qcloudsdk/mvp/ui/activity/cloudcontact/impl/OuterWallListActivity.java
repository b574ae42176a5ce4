/*
 * Lists the wall stations from the starting intent with BaseSimpleListAdapter and calls the tapped
 * one. It follows the same routing as OuterDoorListActivity: talk type 2 dials through a Handler
 * message using the SIP client held statically on QCloudSDk. Other talk types open
 * QCloudCallActivity, and offline devices get a toast. The call description carries the
 * wall-station role.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.qcloudsdk.QCloudHelper;
import com.obdafen.qcloudsdk.QCloudSDk;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.mvp.ui.activity.QCloudCallActivity;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter.BaseSimpleListAdapter;
import com.obdafen.qcloudsdk.mvp.ui.base.BaseActivity;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;
import com.obdafen.qcloudsdk.utils.SPUtils;
import com.obdafen.qcloudsdk.utils.StringUtils;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OuterWallListActivity extends BaseActivity implements View.OnClickListener,Handler.Callback ,BaseQuickAdapter.OnItemChildClickListener{
    LinearLayout mTopBack;
    TextView topTitle;
    RecyclerView recyclerView;

    /**
     * A generic simple adapter whose only registered child id is R.id.item.
     */
    private BaseSimpleListAdapter<OuterDoors.Door> mAdapter;
    private List<OuterDoors.Door> mDoorList;

    /**
     * The message code; handleMessage acts only on this value.
     */
    private static final int MSG_START_MONITOR = 2003;
    private Handler mHandler;

    private int talkbackType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outer_wall_list;
    }

    @Override
    protected void initView() {
        mTopBack = (LinearLayout) findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.top_title);
        recyclerView = findView(R.id.wall_recycler_view);
        // Read once here; a value of 2 selects the SIP route on tap.
        talkbackType = QCloudHelper.getInstance().getTalkType();
        // Handler(Callback) uses the current thread's Looper, so messages return to handleMessage
        // on this thread.
        mHandler = new Handler(this);
    }

    @Override
    protected void initData() {
        topTitle.setText("围墙机");

        mDoorList = new ArrayList<>();
        // The adapter shares mDoorList, so the list is filled in place and the adapter is notified
        // before it is attached.
        mAdapter = new BaseSimpleListAdapter<>(R.layout.item_base_text_with_button, mDoorList);
        mAdapter.setOnItemChildClickListener(this);

        Intent intent = getIntent();
        // A missing "send_intent_key01" extra leaves the list empty.
        List<OuterDoors.Door> doorList = intent.getParcelableArrayListExtra("send_intent_key01");
        if (doorList != null) {
            mDoorList.addAll(doorList);
            mAdapter.notifyItemRangeInserted(0, mDoorList.size());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // There is no view-id check: a tap on any registered child view, which here is only
        // R.id.item, starts a call attempt.
        OuterDoors.Door door = mDoorList.get(position);
        CallTypeBean typeBean = new CallTypeBean()
                .setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO)
                .setStatus("callTo")
                .setRole("围墙机")
                .setName(door.getMachineName());

        // Example: login 1 with talk type 2 posts the monitor message. Login 1 with another talk
        // type opens QCloudCallActivity. Any other login flag shows the offline toast.
        if (door.getIsLogin() == 1) {
            if (talkbackType == 2) {
                String deviceSip = door.getUid();
                String number = door.getMachineName();
                // An empty uid on the SIP route silently does nothing.
                if (!StringUtils.isEmpty(deviceSip)) {
                    Message msg = new Message();
                    msg.what = MSG_START_MONITOR;
                    msg.obj = deviceSip;
                    // handleMessage casts obj to OuterDoors.Door, so the Door must be the final
                    // value in obj.
                    msg.obj = door;
                    mHandler.sendMessage(msg);
                }
            } else {
                // key02 carries the CallTypeBean and key04 carries the wall station's uid.
                Intent intent = new Intent(this, QCloudCallActivity.class);
                intent.putExtra("send_intent_key02", typeBean);
                intent.putExtra("send_intent_key04", door.getUid());
                startActivity(intent);
            }
        } else {
            ToastUtil.showSingleToast("当前设备不在线,请稍后再拨");
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_MONITOR:
                OuterDoors.Door door = (OuterDoors.Door) msg.obj;
                String remoteAccount = door.getUid();
                // A null or empty uid skips both the call and the name save.
                if (remoteAccount != null && !TextUtils.isEmpty(remoteAccount)) {

                    Log.e("zz", "-----> MSG_START_MONITOR remoteAccount=" + remoteAccount);
                    // Dials through the static client on QCloudSDk rather than a field held by
                    // this activity.
                    QCloudSDk.mSipAIDLClient.callout(remoteAccount, null);

                    SPUtils.put(this, "dpownerDoorName", door.getMachineName());
                }
                break;
        }
        // Returning false lets dispatch fall through to the Handler's own handleMessage, which
        // does nothing for a plain Handler.
        return false;
    }
}
