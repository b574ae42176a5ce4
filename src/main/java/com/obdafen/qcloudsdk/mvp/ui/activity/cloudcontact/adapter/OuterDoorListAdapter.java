/*
 * Binds door-list rows like BaseSimpleListAdapter but against the door-list layout. It also fills
 * R.id.road_address with the door's path name. A String item sets only the name. The whole row,
 * R.id.door_list_item, is the click target that OuterDoorListActivity checks for.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;

import java.util.List;

public class OuterDoorListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public OuterDoorListAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {

        if (item instanceof OuterDoors.Door) {
            OuterDoors.Door door = (OuterDoors.Door) item;

            int isLogin = door.getIsLogin();
            String machineName = door.getMachineName();
            String pathName = door.getPathName();
            // Only flags 0 and 1 set an icon; other values leave the icon view unchanged.
            if (isLogin == 0) {
                helper.setImageResource(R.id.icon, R.drawable.icon_history_callto_offline); //离线
            } else if (isLogin == 1) {
                helper.setImageResource(R.id.icon, R.drawable.icon_history_callto_online); //在线
            }
            helper.setText(R.id.name, machineName);
            helper.setText(R.id.road_address, pathName);
        } else if (item instanceof String) {
            helper.setText(R.id.name, (String) item);
        }
        helper.addOnClickListener(R.id.door_list_item);
    }
}
