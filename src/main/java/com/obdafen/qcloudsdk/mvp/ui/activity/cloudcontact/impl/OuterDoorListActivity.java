/*
 * Lists the unit door stations passed in through the starting intent and places a call to the
 * tapped one. The talk type read in initView picks the route. Type 2 posts a message to this
 * activity's own Handler, whose handleMessage dials the door's uid through the SIP client and
 * stores the machine name via SPUtils. Any other type opens QCloudCallActivity with a call-to
 * CallTypeBean and the uid. A door whose login flag is not 1 is refused with a toast.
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
import com.welvorix.dpsiplib.SipAIDLClient;
import com.obdafen.qcloudsdk.QCloudHelper;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.mvp.ui.activity.QCloudCallActivity;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter.OuterDoorListAdapter;
import com.obdafen.qcloudsdk.mvp.ui.base.BaseActivity;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;
import com.obdafen.qcloudsdk.utils.SPUtils;
import com.obdafen.qcloudsdk.utils.StringUtils;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OuterDoorListActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, Handler.Callback, View.OnClickListener {


    LinearLayout mTopBack;
    TextView topTitle;
    RecyclerView recyclerView;

    private OuterDoorListAdapter<OuterDoors.Door> mAdapter;
    private List<OuterDoors.Door> mDoorList;

    private final SipAIDLClient mSipAIDLClient = SipAIDLClient.getInstance();
    /**
     * The message code; handleMessage acts only on this value.
     */
    private static final int MSG_START_MONITOR = 2003;
    private Handler mHandler;

    /**
     * Read once in initView; a value of 2 selects the SIP route in onItemChildClick.
     */
    private int talkbackType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outer_door_list;
    }

    @Override
    protected void initView() {
        mTopBack = (LinearLayout) findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.top_title);
        recyclerView = findView(R.id.recycler_view);
        talkbackType = QCloudHelper.getInstance().getTalkType();
        // Handler(Callback) binds to the current thread's Looper, so queued messages reach
        // handleMessage on the thread that ran initView.
        mHandler = new Handler(this);
    }

    @Override
    protected void initData() {
        topTitle.setText("单元门口机");

        // The adapter is built on the empty list before it is filled. notifyItemRangeInserted runs
        // before the adapter is attached, so the first layout simply reads the full list.
        mDoorList = new ArrayList<>();
        mAdapter = new OuterDoorListAdapter<>(R.layout.item_door_list_text_button, mDoorList);
        mAdapter.setOnItemChildClickListener(this);

        Intent intent = getIntent();
        // Doors arrive as a Parcelable list under "send_intent_key01". A missing extra leaves the
        // list empty.
        List<OuterDoors.Door> doorList = intent.getParcelableArrayListExtra("send_intent_key01");
        if (doorList != null) {
            mDoorList.addAll(doorList);
            mAdapter.notifyItemRangeInserted(0, mDoorList.size());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the whole-row view counts as a tap here, matching the id the adapter registers.
        if (view.getId() == R.id.door_list_item) {
            OuterDoors.Door door = mDoorList.get(position);
            // Built on every tap but used only on the QCloudCallActivity route.
            CallTypeBean typeBean = new CallTypeBean()
                    .setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO)
                    .setStatus("callTo")
                    .setRole("门口机")
                    .setName(door.getMachineName());

            // Routing example: login 1 with talk type 2 and a non-empty uid sends the monitor
            // message. Login 1 with any other talk type opens QCloudCallActivity. Login 0 shows
            // the offline toast.
            if (door.getIsLogin() == 1) {
                if (talkbackType == 2) {
                    String deviceSip = door.getUid();
                    String number = door.getMachineName();
                    // An empty uid on the SIP route does nothing at all, with no toast.
                    if (!StringUtils.isEmpty(deviceSip)) {
                        Message msg = new Message();
                        msg.what = MSG_START_MONITOR;
                        msg.obj = deviceSip;
                        // handleMessage casts obj to OuterDoors.Door, so the Door must be the
                        // value left in obj.
                        msg.obj = door;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    // key02 carries the call description and key04 carries the door uid as the
                    // remote target.
                    Intent intent = new Intent(this, QCloudCallActivity.class);
                    intent.putExtra("send_intent_key02", typeBean);
                    intent.putExtra("send_intent_key04", door.getUid());
                    startActivity(intent);
                }
            } else {
                ToastUtil.showSingleToast("当前设备不在线,请稍后再拨");
            }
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
                    mSipAIDLClient.callout(remoteAccount, null);

                    // The machine name is stored under "dpownerDoorName" only when a call was
                    // actually placed.
                    SPUtils.put(this, "dpownerDoorName", door.getMachineName());
                }
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
