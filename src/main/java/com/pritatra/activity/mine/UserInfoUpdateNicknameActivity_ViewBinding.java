/*
 * Connects the seven view fields of UserInfoUpdateNicknameActivity to views in its layout. The
 * constructor finds each id under the root view and casts it, throwing if a view is missing or has
 * another type. unbind sets all the fields to null. A second unbind throws IllegalStateException
 * because the target is cleared first.
 */
package com.pritatra.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class UserInfoUpdateNicknameActivity_ViewBinding implements Unbinder {
    private UserInfoUpdateNicknameActivity target;

    public UserInfoUpdateNicknameActivity_ViewBinding(UserInfoUpdateNicknameActivity activity) {
        // Uses the window's decor view as the search root.
        this(activity, activity.getWindow().getDecorView());
    }

    public UserInfoUpdateNicknameActivity_ViewBinding(UserInfoUpdateNicknameActivity target, View source) {
        this.target = target;

        target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
        target.ivDelPhone = Utils.findRequiredViewAsType(source, R.id.iv_del_phone, "field 'ivDelPhone'", ImageView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    }

    @Override
    public void unbind() {
        UserInfoUpdateNicknameActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBackIcon = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.rlTitle = null;
        target.etNickname = null;
        target.ivDelPhone = null;
        target.tvOk = null;
    }
}
