/*
 * Shows the signed-in user's paged video-call history and starts calls from it. initData reads the
 * phone and project code from SpValue and loads page 1. Later pages come from the adapter's
 * load-more hook, and pull-to-refresh or a RefreshHistoryBus event reloads from page 1; both paths
 * share pageIndex and isRefresh, which getVideoCallHistory reads when the reply arrives. Tapping a
 * row checks whether the remote device is online. Talk type 2 checks through getDPMachineStatus
 * and a Handler message that calls out over the SIP client; any other type opens
 * QCloudCallActivity. The door and wall buttons fetch a device list, then open the matching list
 * screen.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.qcloudsdk.QCloudHelper;
import com.obdafen.qcloudsdk.QCloudSDk;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.mvp.ui.activity.QCloudCallActivity;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter.ContactHistoryAdapter;
import com.obdafen.qcloudsdk.mvp.ui.base.BaseActivity;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.CheckOnlineVo;
import com.obdafen.qcloudsdk.net.vo.DpMachineStatus;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;
import com.obdafen.qcloudsdk.net.vo.RoomInfo;
import com.obdafen.qcloudsdk.net.vo.VideoHistoryVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;
import com.obdafen.qcloudsdk.net.vo.eventbus.RefreshHistoryBus;
import com.obdafen.qcloudsdk.utils.ClickUtil;
import com.obdafen.qcloudsdk.utils.DensityUtil;
import com.obdafen.qcloudsdk.utils.SPUtils;
import com.obdafen.qcloudsdk.utils.StringUtils;
import com.obdafen.qcloudsdk.utils.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own refresh, Handler, row-child-click and view-click listener, so the callbacks
 * below are wired to this instance in initView and initData.
 */
public class VideoCallActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, Handler.Callback, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    private static final String TAG = "VideoCallActivity";

    private TextView topTitle;
    private TextView topBtn;
    SwipeMenuRecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;
    /**
     * The same list object is given to the adapter, so adding to or removing from it changes what
     * the adapter shows once it is notified.
     */
    private List<VideoHistoryVo.Item> mHistoryList;
    private ContactHistoryAdapter mAdapter;
    /**
     * Set when a swipe-menu button is tapped, and read again by deleteHistoryItem to capture the
     * row being deleted.
     */
    private int mAdapterPosition;
    LinearLayout mServerCenter;
    private Handler mHandler;
    private static final int MSG_START_MONITOR = 2003;
    /**
     * Page numbers start at 1 and every request asks for 10 rows.
     */
    private int pageIndex = 1;
    private String phone;
    private String proName;
    private String proCode;
    private LinearLayout mTopBack;
    private TextView callOuterDoor;
    private TextView callWall;
    private List<RoomInfo> mRoomInfos = new ArrayList<>();
    /**
     * DOORTYPE and WALLTYPE are passed to getByUserUN and also decide which list screen opens when
     * the reply arrives.
     */
    private static final int DOORTYPE = 1;
    private static final int WALLTYPE = 2;
    /**
     * Kept as an ArrayList because putParcelableArrayListExtra accepts only that type; the same
     * instance is reused for every fetch.
     */
    private ArrayList<OuterDoors.Door> mOuterDoors = new ArrayList<>();
    private RoomInfo roomInfo;
    /**
     * Tells the history reply whether to replace the list (true, after a refresh) or append a page
     * (false).
     */
    private boolean isRefresh;
    private ArrayList<WorkUserInfoVo.User> mWebList = new ArrayList<>();
    private List<WorkUserInfoVo.User> mWebAllList;
    /**
     * When this is 2, the do-not-disturb button is hidden and tapped rows are checked through
     * getDPMachineStatus instead of the online list.
     */
    private int talkbackType;
    private View mTitleLine;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected void initView() {
        mTopBack = findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        topTitle = findViewById(R.id.top_title);
        topBtn = findViewById(R.id.top_btn);
        topBtn.setOnClickListener(this);
        callOuterDoor = findViewById(R.id.call_outer_door);
        callOuterDoor.setOnClickListener(this);
        callWall = findViewById(R.id.call_wall);
        callWall.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mServerCenter = findViewById(R.id.server_center);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mHistoryList = new ArrayList<>();
        mAdapter = new ContactHistoryAdapter(R.layout.item_contact_history, mHistoryList);
        mAdapter.setOnItemChildClickListener(this);
        // Binds load-more to the recycler, so scrolling to the end runs loadMoreListener and
        // fetches the next page.
        mAdapter.setOnLoadMoreListener(loadMoreListener, mRecyclerView);
        // Gives every row one red delete button on its right side.
        mRecyclerView.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> {
            //设置侧滑删除按钮
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setBackgroundColor(Color.RED);
            deleteItem.setImage(R.drawable.icon_rubbish);
            // Converts 60 dp to pixels for the button width.
            deleteItem.setWidth(DensityUtil.dip2px(this, 60));
            deleteItem.setHeight(MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        });
        mRecyclerView.setSwipeMenuItemClickListener(menuBridge -> {
            menuBridge.closeMenu();
            mAdapterPosition = menuBridge.getAdapterPosition();
            // Checks that the position is still within the list, which may have shrunk since the
            // row was drawn.
            if (mHistoryList.size() > mAdapterPosition) {
                deleteHistoryItem(mHistoryList.get(mAdapterPosition).getId(), mHistoryList.get(mAdapterPosition).getCallType());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mServerCenter.setVisibility(View.VISIBLE);
        mTitleLine = findViewById(R.id.title_line);
        mTitleLine.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Each instance has its own handler, so messages go to the instance that sent them.
        mHandler = new Handler(this);
        // Registration is undone in onDestroy; without that, the bus would keep sending events to
        // a destroyed activity.
        EventBus.getDefault().register(this);
        phone = SpValue.getInstance().getTelephone();
        proCode = SpValue.getInstance().getProjectCode();
        proName = SpValue.getInstance().getProjectName();
        talkbackType = QCloudHelper.getInstance().getTalkType();
        topTitle.setText("云对讲");
        topBtn.setText("勿扰");
        topBtn.setTextColor(getResources().getColor(R.color.color_FF7E00));
        if (talkbackType == 2) {
            topBtn.setVisibility(View.GONE);
        } else {
            topBtn.setVisibility(View.VISIBLE);
        }
        // isRefresh is still false here, so the first reply goes through the load-more branch and
        // is added to the empty list.
        getVideoCallHistory(phone, proCode, 10, pageIndex);
    }

    /**
     * i is the page size and i1 the page number; both are sent as strings.
     */
    private void getVideoCallHistory(String mPhone, String proCode, int i, int i1) {
        NetWorkWrapper.getUserVideoHistory(mPhone, proCode, String.valueOf(i), String.valueOf(i1), new HttpHandler<VideoHistoryVo>() {
            @Override
            public void onSuccess(ServerTip tip, VideoHistoryVo videoHistoryVo) {
                // If the views are gone, the reply is dropped before any view is touched.
                if (mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                // A refresh clears the list before this page is added and turns load-more back on,
                // which an earlier empty page may have switched off.
                if (isRefresh) {
                    mHistoryList.clear();
                    mAdapter.setNewData(mHistoryList);
                    mAdapter.setEnableLoadMore(true);
                } else {
                    // An empty page ends load-more, so no further page requests are made until a
                    // refresh.
                    if (videoHistoryVo.getRows().size() == 0) {
                        mAdapter.loadMoreEnd(false);
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                }
                // Runs for both branches, so the new rows are added after a clear or after the
                // pages already shown.
                mHistoryList.addAll(videoHistoryVo.getRows());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // Steps the page back so the next load-more asks for the same page again; for
                // example, a failed page 3 sets pageIndex to 2, and the next load-more requests 3
                // again.
                if (pageIndex > 1) {
                    pageIndex--;
                    mAdapter.loadMoreFail();
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void deleteHistoryItem(String id, String callType) {
        // Captures the row object before the request, so the reply can find it again even if
        // positions have shifted.
        final VideoHistoryVo.Item item = mHistoryList.get(mAdapterPosition);
        NetWorkWrapper.deleteUserVideoHistory(id, callType, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult baseResult) {
                // Removes the swiped row wherever it stands when the reply arrives; a refresh may
                // have replaced it already.
                int position = mHistoryList.indexOf(item);
                if (position >= 0) {
                    mHistoryList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
                ToastUtil.showSingleToast("删除成功");
            }
        });
    }

    private void getOuterDoorUid(String proCode, String phone, int i) {
        NetWorkWrapper.getByUserUN(proCode, phone, i, new HttpHandler<OuterDoors>() {
            @Override
            public void onSuccess(ServerTip tip, OuterDoors doors) {
                // Cleared on every successful reply, so devices from an earlier fetch are not
                // passed on; when the list is null, no screen opens.
                mOuterDoors.clear();
                if (doors.getList() != null) {
                    mOuterDoors.addAll(doors.getList());
                    if (i == DOORTYPE) {
                        startToDoorActivity();
                    } else if (i == WALLTYPE) {
                        startToWallActivity();
                    }
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                // For error code 111, the list screen still opens, with whatever mOuterDoors holds
                // at that moment, since the failure path does not clear it.
                if (tip != null && tip.errorCode == 111) {
                    if (i == DOORTYPE) {
                        startToDoorActivity();
                    } else if (i == WALLTYPE) {
                        startToWallActivity();
                    }
                    return;
                }
                super.onFailure(tip);
            }
        });
    }

    /**
     * Joins the uids of User and Door entries with commas and skips entries of any other type; for
     * example, two doors with uids A and B give "A,B", and an empty list gives "".
     */
    private <T> String getStringBuilder(List<T> list) {
        StringBuilder uidString = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            T item = list.get(i);
            if (item instanceof WorkUserInfoVo.User) {
                uidString.append(((WorkUserInfoVo.User) item).uid);
                uidString.append(",");
            } else if (item instanceof OuterDoors.Door) {
                uidString.append(((OuterDoors.Door) item).getUid());
                uidString.append(",");
            }
        }
        // Removes the trailing comma left by the last entry appended.
        if (uidString.length() > 0) {
            uidString.deleteCharAt(uidString.length() - 1);
        }
        return uidString.toString();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.call_wall) {
            // Ignores a second tap within 1000 ms, so a quick double tap sends only one
            // device-list request.
            if (ClickUtil.isFastDoubleClick(1000)) {
                return;
            }
            getOuterDoorUid(proCode, phone, WALLTYPE);
        } else if (id == R.id.call_outer_door) {
            if (ClickUtil.isFastDoubleClick(1000)) {
                return;
            }
            Log.w(TAG, "onViewClicked: " + proCode);
            getOuterDoorUid(proCode, phone, DOORTYPE);
        } else if (id == R.id.top_btn) {
            startActivity(new Intent(this, NoDisturbActivity.class));
        }
    }

    /**
     * 启动单/门口机列表
     */
    private void startToDoorActivity() {
        Intent intent = new Intent(this, OuterDoorListActivity.class);
        // Both list screens receive the devices under the same extra key.
        intent.putParcelableArrayListExtra("send_intent_key01", mOuterDoors);
        startActivity(intent);
    }

    /**
     * 启动围墙机列表
     */
    private void startToWallActivity() {
        Intent intent = new Intent(this, OuterWallListActivity.class);
        intent.putParcelableArrayListExtra("send_intent_key01", mOuterDoors);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Setting isRefresh and page 1 together makes the reply replace the list instead of
        // appending to it.
        isRefresh = true;
        pageIndex = 1;
        getVideoCallHistory(phone, proCode, 10, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHistory(RefreshHistoryBus historyBus) {
        if (historyBus.isRefresh()) {
            // Shows the spinner by hand, because a refresh started in code does not display it the
            // way a pull gesture does.
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // MSG_START_MONITOR is the only message handled; returning false lets the Handler go on to
        // its own handleMessage.
        switch (message.what) {
            case MSG_START_MONITOR:
                VideoHistoryVo.Item mHistoryListBean = (VideoHistoryVo.Item) message.obj;
                //触发设备呼叫
                if (mHistoryListBean.getUid() != null && !TextUtils.isEmpty(mHistoryListBean.getUid())) {
                    Log.e("zz", "-----> MSG_START_MONITOR remoteAccount=" + mHistoryListBean.getUid());
                    // Calls the device by its uid through the shared SIP client, then stores the
                    // row's name under "dpownerDoorName".
                    QCloudSDk.mSipAIDLClient.callout(mHistoryListBean.getUid(), null);
                    SPUtils.put(this, "dpownerDoorName", mHistoryListBean.getName());
                }
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
       if (view.getId() == R.id.history_item) {
            Log.w(TAG, "" + mHistoryList.get(position).getUid());
            // For uids that contain "staffweb", this branch only runs the double-click check and
            // starts no call.
            if (mHistoryList.get(position).getUid().contains("staffweb")) {
                if (ClickUtil.isFastDoubleClick(1000)) {
                    return;
                }
            } else {
                CallTypeBean callTypeBean = new CallTypeBean();
                // Builds the outgoing-call description that getUserOnlineList passes on to
                // QCloudCallActivity.
                callTypeBean.setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO).setStatus("callTo").
                        setRole("门口机").setName(mHistoryList.get(position).getName());
                if (talkbackType == 2) {
                    getDPMachineStatus(mHistoryList.get(position).getUid(), mHistoryList.get(position));
                } else {
                    getUserOnlineList(mHistoryList.get(position).getUid(), callTypeBean);
                }
            }
        }
    }

    private void getDPMachineStatus(String uid, VideoHistoryVo.Item item) {
        NetWorkWrapper.getDPMachineStatus(uid, new HttpHandler<DpMachineStatus>() {
            @Override
            public void onSuccess(ServerTip tip, DpMachineStatus dpMachineStatus) {
                // An isLogin value of 1 counts as online; any other value shows the offline toast.
                if (dpMachineStatus.getIsLogin() == 1) {
                    String remoteAccount = uid;
                    if (!StringUtils.isEmpty(remoteAccount)) {
                        Message message = new Message();
                        message.what = MSG_START_MONITOR;
                        message.obj = remoteAccount;
                        // This overwrites the uid set on the line above, so obj ends up holding
                        // the row item, which handleMessage casts back.
                        message.obj = item;
                        // The handler was created in initData on the UI thread, so the call-out in
                        // handleMessage runs there, not on the network callback's thread.
                        mHandler.sendMessage(message);
                    }
                } else {
                    ToastUtil.showSingleToast("当前设备不在线，请稍后再拨");
                }
            }
        });
    }

    private void getUserOnlineList(String uid, CallTypeBean msgBean) {
        NetWorkWrapper.getUserOnlineList(uid, new HttpHandler<CheckOnlineListVo>() {
            @Override
            public void onSuccess(ServerTip tip, CheckOnlineListVo checkOnlineListVo) {
                List<CheckOnlineVo> list = checkOnlineListVo.getUid();
                // Each entry is checked: an entry for this uid that is online opens the call
                // screen, and every other entry shows the offline toast.
                if (list.size() > 0) {
                    for (CheckOnlineVo onlineVo : list) {
                        if (uid.equals(onlineVo.getUserId()) && onlineVo.isStatus()) {
                            Intent intent = new Intent(VideoCallActivity.this, QCloudCallActivity.class);
                            intent.putExtra("send_intent_key02", msgBean);
                            intent.putExtra("send_intent_key04", uid);
                            startActivity(intent);
                        } else {
                            ToastUtil.showSingleToast("当前设备不在线，请稍后再拨");
                        }
                    }
                } else {
                    ToastUtil.showSingleToast("当前设备不在线，请稍后再拨");
                }
            }
        });
    }

    /**
     * Moves to the next page and clears isRefresh, so the reply is added after the rows already
     * shown.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            pageIndex++;
            isRefresh = false;
            getVideoCallHistory(phone, proCode, 10, pageIndex);
        }
    };
}
