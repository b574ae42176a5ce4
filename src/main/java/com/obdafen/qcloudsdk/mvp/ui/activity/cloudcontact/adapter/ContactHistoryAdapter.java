/*
 * Binds one call-history row. It formats the contact time, picks the name to show, and chooses the
 * name colour and icon from the call type fields. A "calling" entry always gets dark text and the
 * call-to icon. Otherwise type "1" gets dark text and the call-in icon, while types "0" and "2"
 * get red text and the hang-up icon.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.net.vo.VideoHistoryVo;
import com.obdafen.qcloudsdk.utils.DateUtils;
import com.obdafen.qcloudsdk.utils.StringUtils;

import java.util.List;

public class ContactHistoryAdapter extends BaseQuickAdapter<VideoHistoryVo.Item, BaseViewHolder> {
    public ContactHistoryAdapter(int layoutResId, List<VideoHistoryVo.Item> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, VideoHistoryVo.Item item) {
        helper.setText(R.id.time,DateUtils.parseDateTime(item.getContactTime()));
        helper.addOnClickListener(R.id.history_item);
        // Any uid containing "staffweb" is shown under a fixed service-centre label instead of the
        // stored name. Other names are trimmed. Both the uid and the name are dereferenced
        // directly, so they must be non-null.
        if (item.getUid().contains("staffweb")) {
            helper.setText(R.id.name, "客服中心");
        } else {
            helper.setText(R.id.name, item.getName().trim());
        }

        // equals is called on the call type itself, so the call type must be non-null. The check
        // is case-sensitive: "Calling" falls through to the type switch.
        if (item.getCallType().equals("calling")) {
            helper.setTextColor(R.id.name, Color.parseColor("#3E3E3E"));
            helper.setImageResource(R.id.icon, R.drawable.icon_history_callto);
        } else {
            // An empty type, or a value outside "0", "1" and "2", skips both setters, so the name
            // colour and icon keep whatever the view already had.
            if (!StringUtils.isEmpty(item.getType())) {
                switch (item.getType()) {
                    case "1":
                        helper.setTextColor(R.id.name, Color.parseColor("#3E3E3E"));
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_callin);
                        break;
                    case "0":
                    case "2":
                        helper.setTextColor(R.id.name, Color.RED);
                        helper.setImageResource(R.id.icon, R.drawable.icon_history_hangup);
                        break;
                }
            }
        }
    }
}
