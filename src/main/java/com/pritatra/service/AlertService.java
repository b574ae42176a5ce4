/*
 * Shows a modal one-button tip: a full-width dialog titled 提示 that shows the given text and closes
 * only when its OK view is tapped.
 */
package com.pritatra.service;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pritatra.R;

public class AlertService {

    /**
     * 弹窗提示服务
     */
    public static void normalTip(Context context, String msg){

        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.confirmDialog3).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside tap closes it, so tv_ok is the only way out.
        alertDialog.setCancelable(false);
        // show() comes before the content is set because AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View decorView = window.getDecorView();
        // Clearing padding and background lets the inflated layout span the full width and draw
        // its own background.
        decorView.setPadding(0,0,0,0);
        decorView.setBackgroundColor(Color.TRANSPARENT);


        // Inflating against the decor view without attaching gives the root its layout params,
        // which setContentView then reuses.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_1_confirm, (ViewGroup)decorView, false);


        alertDialog.setContentView(dialogView, dialogView.getLayoutParams());

        TextView tv_title = (dialogView.findViewById(R.id.tv_title));
        TextView tv_content = (dialogView.findViewById(R.id.tv_content));

        TextView tv_ok = (dialogView.findViewById(R.id.tv_ok));

        tv_title.setText("提示");
        tv_content.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });
    }



}
