/*
 * Decides from the cached customer record whether the current user counts as a visitor and, if so,
 * prompts them toward registration. checkVistor is the public entry: it calls isVistor, shows the
 * two-button dialog only when that returns true, and passes the same flag back. Tapping the
 * dialog's OK view opens the registration screen, and tapping cancel just closes the dialog.
 */
package com.pritatra.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.activity.register.Register1XZSFActivity;
import com.pritatra.config.GlobalFlage;
import com.pritatra.util.ACache;

public class VisitorCheck {



    /**
     * 检查当前登录用户是否为游客
     */
    public static boolean checkVistor(Context context) {

        // The dialog appears only for visitors, and the same flag is returned so a caller can stop
        // its own action when it is true.
        boolean b = isVistor(context);

        if (b) {// 是游客要显示
            showGoAuthDialog(context);
        }
        return b;

    }

    private static void showGoAuthDialog(Context context) {

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.confirmDialog3).create();
        dialog.show();
        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View decorView = window.getDecorView();
        decorView.setPadding(0,0,0,0);
        decorView.setBackgroundColor(Color.TRANSPARENT);


        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_2_confirm2, (ViewGroup)decorView, false);

        dialog.setContentView(dialogView, dialogView.getLayoutParams());

        TextView tv_content = ((TextView) dialogView.findViewById(R.id.tv_content));
        tv_content.setText(R.string.auth_tip);

        TextView tv_ok = (dialogView.findViewById(R.id.tv_ok));
        tv_ok.setText(R.string.go_tip);
        TextView tv_cancel = (dialogView.findViewById(R.id.tv_cancel));

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before starting the registration screen with extra from=2, the OK handler sets
                // GlobalFlage.isNewUserRegister to false, then closes the dialog.
                Intent intent = new Intent(view.getContext(), Register1XZSFActivity.class);
                intent.putExtra("from", 2);
                GlobalFlage.isNewUserRegister = false;
                view.getContext().startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     *  判断当前用户是否为游客，无缓存用户信息时视为游客
     */
    private static boolean isVistor(Context context) {

        ACache aCache = ACache.get(context);
        String custStr = CacheHelper.getCurrCustStr(aCache);
        boolean b = false;
        if (custStr != null){
            JSONObject jsonObject = JSONObject.parseObject(custStr);
            // 等于0的时候是普通用户，否则是游客
            b = ("0".equals(jsonObject.getString("is_visitor")));
        }
        // b is true only for a cached record whose is_visitor is exactly "0". A missing record, a
        // missing field, or any other value such as "1" therefore returns true, meaning visitor.
        return !b;
    }


}
