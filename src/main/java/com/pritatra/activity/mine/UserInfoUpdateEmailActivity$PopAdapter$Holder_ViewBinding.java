/*
 * Wires the one text view of an email suggestion row. The constructor finds it in the row view and
 * stores it on the holder. unbind clears it and refuses a second call.
 */
package com.pritatra.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class UserInfoUpdateEmailActivity$PopAdapter$Holder_ViewBinding implements Unbinder {
    private UserInfoUpdateEmailActivity.PopAdapter.Holder target;

    public UserInfoUpdateEmailActivity$PopAdapter$Holder_ViewBinding(UserInfoUpdateEmailActivity.PopAdapter.Holder target,
            View source) {
        this.target = target;

        // Throws if the row layout has no tv_email view or that view is not a TextView; the quoted
        // field name goes into the error message.
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    }

    @Override
    public void unbind() {
        UserInfoUpdateEmailActivity.PopAdapter.Holder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEmail = null;
    }
}
