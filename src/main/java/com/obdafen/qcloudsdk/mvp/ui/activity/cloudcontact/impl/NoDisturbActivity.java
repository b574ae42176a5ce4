/*
 * Shows the user's rooms, each with a do-not-disturb switch. initView builds an empty backing list
 * and its adapter. initData reads the project code and telephone from SpValue and requests the
 * rooms, and the response refills that same list in place. Tapping a switch flips the item's flag
 * locally, redraws the list, then sends the new state for that room code and telephone and shows
 * the returned tip message as a toast.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter.NoDisturbRvAdapter;
import com.obdafen.qcloudsdk.mvp.ui.base.BaseActivity;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.RoomInfoVo;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：免打扰
 */
public class NoDisturbActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    LinearLayout mTopBack;
    TextView mTopTitle;
    RecyclerView mDisturbRoomRv;

    private NoDisturbRvAdapter mNoDisturbRvAdapter;
    /**
     * The adapter renders this exact list object, so it is only ever changed in place with clear
     * and addAll; assigning a new list would detach it from the adapter.
     */
    private List<RoomInfoVo.Item> mRoomInfoVoItems;
    /**
     * Cached in initData and reused for every toggle request.
     */
    private String telephone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_disturb;
    }

    @Override
    protected void initView() {
        mTopBack = (LinearLayout) findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        mTopTitle = (TextView) findViewById(R.id.top_title);
        mDisturbRoomRv = (RecyclerView) findViewById(R.id.disturb_room_rv_list);

        // The list must exist before the adapter is built on it, because both share this one
        // reference.
        mRoomInfoVoItems = new ArrayList<>();
        mDisturbRoomRv.setLayoutManager(new LinearLayoutManager(this));
        mNoDisturbRvAdapter = new NoDisturbRvAdapter(R.layout.disturb_room_rv_item, mRoomInfoVoItems);
        mNoDisturbRvAdapter.setOnItemChildClickListener(this);
        mDisturbRoomRv.setAdapter(mNoDisturbRvAdapter);
    }

    @Override
    protected void initData() {
        mTopTitle.setText("勿扰模式");
        // Reads the telephone once, so later toggles send the value from when the screen opened.
        telephone = SpValue.getInstance().getTelephone();
        getRoomInfoByTelephone(SpValue.getInstance().getProjectCode(), telephone);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_back) {
            finish();
        }
    }

    private void getRoomInfoByTelephone(String projectCode, String telephone) {
        NetWorkWrapper.getUserRoomForUN(projectCode, telephone, new HttpHandler<RoomInfoVo>() {
            @Override
            public void onSuccess(ServerTip tip, RoomInfoVo result) {
                // Clearing before adding keeps a repeated response from duplicating rows. A null
                // list from the server adds nothing and triggers no redraw.
                if (mRoomInfoVoItems.size() > 0) {
                    mRoomInfoVoItems.clear();
                }
                if (result.getList() != null) {
                    mRoomInfoVoItems.addAll(result.getList());
                    mNoDisturbRvAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.user_info_cloud_switch) {
            // The flag flips both ways: 1 becomes 0 and sends false, and 0 becomes 1 and sends
            // true. Any other value is ignored. The item and the view change before the request is
            // sent, so the switch moves immediately whatever the server replies.
            if (mRoomInfoVoItems.get(position).getNotdisturb() == 1) {
                mRoomInfoVoItems.get(position).setNotdisturb(0);
                mNoDisturbRvAdapter.notifyDataSetChanged();
                setNotDisturb(mRoomInfoVoItems.get(position).getRoomCode(), telephone, false);
            } else if (mRoomInfoVoItems.get(position).getNotdisturb() == 0) {
                mRoomInfoVoItems.get(position).setNotdisturb(1);
                mNoDisturbRvAdapter.notifyDataSetChanged();
                setNotDisturb(mRoomInfoVoItems.get(position).getRoomCode(), telephone, true);
            }
        }
    }

    /**
     * disturb is the new state: it is true when the flag just became 1. Only the success callback
     * is handled here, and it shows the server's tip message.
     */
    private void setNotDisturb(String roomCode, String telephone, boolean disturb) {
        NetWorkWrapper.setNotDisturb(roomCode, telephone, disturb, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult result) {
                ToastUtil.showSingleToast(tip.message);
            }
        });
    }
}
