/*
 * Binds and clears the view fields of UserInfoChangePasswordActivity by id. The constructor looks
 * up each of the fifteen views under a given root and assigns it to the matching field of the
 * target. unbind nulls those same fields and the target reference, and it may succeed only once.
 */
package com.pritatra.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wsq.view.CircleTimmerProgressBar;
import com.pritatra.R;
import com.pritatra.view.PassowrdInputLayout;

public class UserInfoChangePasswordActivity_ViewBinding implements Unbinder{

    /**
     * Set by the constructor and cleared by unbind. Null afterwards marks the bindings as already
     * cleared.
     */
    private UserInfoChangePasswordActivity target;

    public UserInfoChangePasswordActivity_ViewBinding(UserInfoChangePasswordActivity target) {
        // Uses the window's decor view as the root for every lookup, so the activity's content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoChangePasswordActivity_ViewBinding(UserInfoChangePasswordActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with the quoted field description if the id is missing or
        // the view has another type. A layout change that breaks an id therefore shows up here
        // rather than as a later null.
        target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
        target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvYzm = Utils.findRequiredViewAsType(source, R.id.tv_yzm, "field 'tvYzm'", TextView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        target.ctpbTimmer = Utils.findRequiredViewAsType(source, R.id.ctpb_timmer, "field 'ctpbTimmer'", CircleTimmerProgressBar.class);
        target.passwordInput1 = Utils.findRequiredViewAsType(source, R.id.password_input1, "field 'passwordInput1'", PassowrdInputLayout.class);
        target.passwordInput2 = Utils.findRequiredViewAsType(source, R.id.password_input2, "field 'passwordInput2'", PassowrdInputLayout.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.tvSkipTimmer = Utils.findRequiredViewAsType(source, R.id.tv_skip_timmer, "field 'tvSkipTimmer'", TextView.class);
        target.tvSkipBtn = Utils.findRequiredViewAsType(source, R.id.tv_skip_btn, "field 'tvSkipBtn'", TextView.class);
        target.llSuccess = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'llSuccess'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UserInfoChangePasswordActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, and the fields are then cleared through the local copy.
        this.target = null;
        target.ivBackIcon = null;
        target.tvTitile = null;
        target.tvRight = null;
        target.rlTitle = null;
        target.tvPhone = null;
        target.tvYzm = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.ctpbTimmer = null;
        target.passwordInput1 = null;
        target.passwordInput2 = null;
        target.tvOk = null;
        target.tvSkipTimmer = null;
        target.tvSkipBtn = null;
        target.llSuccess = null;
    }
}
