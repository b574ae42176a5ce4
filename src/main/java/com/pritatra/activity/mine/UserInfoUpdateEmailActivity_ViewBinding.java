/*
 * Connects the nine view fields of UserInfoUpdateEmailActivity to views in its layout and later
 * releases them. The constructor finds each id under the given root view and casts it. It throws
 * if a view is missing or has another type, and the quoted field name goes into that error. unbind
 * sets every field to null and can run only once per binding.
 */
package com.pritatra.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class UserInfoUpdateEmailActivity_ViewBinding implements Unbinder {
    private UserInfoUpdateEmailActivity target;

    public UserInfoUpdateEmailActivity_ViewBinding(UserInfoUpdateEmailActivity activity) {
        // Uses the window's decor view as the root, so the search covers the whole screen.
        this(activity, activity.getWindow().getDecorView());
    }

    public UserInfoUpdateEmailActivity_ViewBinding(UserInfoUpdateEmailActivity target, View source) {
        this.target = target;

        target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.ivDelPhone = Utils.findRequiredViewAsType(source, R.id.iv_del_phone, "field 'ivDelPhone'", ImageView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.rlInput = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'rlInput'", RelativeLayout.class);
        target.rvEmailPreview = Utils.findRequiredViewAsType(source, R.id.rv_email_preview, "field 'rvEmailPreview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UserInfoUpdateEmailActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind throw instead of running again.
        this.target = null;

        target.ivBackIcon = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.rlTitle = null;
        target.etEmail = null;
        target.ivDelPhone = null;
        target.tvOk = null;
        target.rlInput = null;
        target.rvEmailPreview = null;
    }
}
