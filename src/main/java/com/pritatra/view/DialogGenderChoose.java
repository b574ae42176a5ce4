/*
 * Presents a bottom-style dialog with male, female and cancel rows, and leaves the action for each
 * gender choice to a subclass. onCreate inflates the layout, wires all three rows to onClick and
 * then sizes the window. onClick runs onClickMan or onClickWoman before cancelling, while the
 * cancel row only cancels.
 */
package com.pritatra.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pritatra.R;

public abstract class DialogGenderChoose extends Dialog implements View.OnClickListener{
    private RelativeLayout rlMan;
    private RelativeLayout rlWoman;
    private RelativeLayout rlCancel;
    private Activity activity;

    public DialogGenderChoose(Activity context) {
        super(context, R.style.StyleBottomDialog);
        this.activity=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gender_choose);//这里设置自定义对话框布局
        rlMan = (RelativeLayout) findViewById(R.id.rl_man);
        rlWoman = (RelativeLayout) findViewById(R.id.rl_woman);
        rlCancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        rlMan.setOnClickListener(this);
        rlWoman.setOnClickListener(this);
        rlCancel.setOnClickListener(this);
        setViewLocation();
        //点击外部可关闭
setCanceledOnTouchOutside(true);
    }

    /**
     * Makes the window full width (-1, MATCH_PARENT) and as tall as its content (-2,
     * WRAP_CONTENT), with a y offset equal to the activity's display height in pixels, and pushes
     * the changed attributes through onWindowAttributesChanged.
     */
    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = height ;
        lp.width = -1;
        lp.height = -2;
        this.onWindowAttributesChanged(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_cancel:
                this.cancel();
                break;
            // A choice calls the subclass hook first and then cancels, so the hook runs while the
            // dialog is still showing; clicks from any other view match no case and are ignored.
            case R.id.rl_man:
                onClickMan();
                this.cancel();
                break;
            case R.id.rl_woman:
                onClickWoman();
                this.cancel();
                break;
        }
    }

    /**
     * 选择男
     */
    public abstract void onClickMan();

    /**
     * 选择女
     */
    public abstract void onClickWoman();
}
