/*
 * Binds each list row from its item. A row whose item is an OuterDoors.Door gets an online or
 * offline icon from its login flag and its machine name as the title. A String item becomes the
 * title alone. Every row registers R.id.item for child clicks, so the owning screen's
 * OnItemChildClickListener receives taps with the row position.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;

import java.util.List;

/**
 * T is not constrained, so an item of any other type gets no text or icon, only the click
 * registration.
 */
public class BaseSimpleListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public BaseSimpleListAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {

        if (item instanceof OuterDoors.Door) {
            OuterDoors.Door door = (OuterDoors.Door) item;

            int isLogin = door.getIsLogin();
            String machineName = door.getMachineName();
            // Only a flag of 0 or 1 sets an icon; any other value leaves the icon view showing
            // whatever it already held.
            if (isLogin == 0) {
                holder.setImageResource(R.id.icon, R.drawable.icon_history_callto_offline); //离线
            } else if (isLogin == 1) {
                holder.setImageResource(R.id.icon, R.drawable.icon_history_callto_online); //在线
            }
            holder.setText(R.id.title, machineName);
        } else if (item instanceof String) {
            holder.setText(R.id.title, (String) item);
        }
        holder.addOnClickListener(R.id.item);
    }
}
