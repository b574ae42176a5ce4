/*
 * Binds each room row of the do-not-disturb list: the room name plus a switch image. The switch
 * shows the open image only when notdisturb is 1. The switch view is registered for child clicks
 * so NoDisturbActivity can toggle it.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.net.vo.RoomInfoVo;

import java.util.List;

public class NoDisturbRvAdapter extends BaseQuickAdapter<RoomInfoVo.Item, BaseViewHolder> {
    public NoDisturbRvAdapter(int layoutResId, List<RoomInfoVo.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfoVo.Item item) {
        helper.setText(R.id.user_info_cloud_proname, item.getName());
        // A flag of 0 and any unexpected value, for example 2, both render the closed image.
        if (item.getNotdisturb() == 0) {
            helper.setImageResource(R.id.user_info_cloud_switch, R.drawable.user_info_cloud_close);
        } else if (item.getNotdisturb() == 1) {
            helper.setImageResource(R.id.user_info_cloud_switch, R.drawable.user_info_cloud_open);
        } else {
            helper.setImageResource(R.id.user_info_cloud_switch, R.drawable.user_info_cloud_close);
        }
        helper.addOnClickListener(R.id.user_info_cloud_switch);
    }
}
