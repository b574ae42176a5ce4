/*
 * Connects shake detection to the door-opening and elevator screens. registerShake must run first:
 * it stores the caller's context, obtains the ShakeUtils instance and installs a listener that
 * reads two permission flags from SPUtils and either opens one screen directly or shows a chooser
 * dialog. Detection is paused while the dialog is open, and dismissing it calls updateResume,
 * which resumes or pauses detection based on login state, the home-tab flag and the same
 * permissions. pause and updateResume go through checkInit, so before registration they only show
 * a toast.
 */
package com.pritatra.business;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.xframe.widget.XToast;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.activity.BLEOpenDoorActivity;
import com.pritatra.ble.BLEILock;
import com.pritatra.config.ConfigCons.SPKey;
import com.pritatra.config.LogTags;
import com.pritatra.ui.ElevatorActivity;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.ShakeUtils;

public class ShakeBusUtils {

    /**
     * Stays null until registerShake runs; checkInit relies on that to detect missing setup.
     */
    private static ShakeUtils shake;
    /**
     * Used to start activities and to build the chooser dialog, so it needs to be a context that
     * can show a dialog; setmContext replaces it without reinstalling the listener.
     */
    private static Context mContext;

    public static void setmContext(Context mContext) {
        ShakeBusUtils.mContext = mContext;
    }

    /**
     * 实例化摇一摇工具类并注册摇一摇监听
     */
    public static void registerShake(Context context) {
        mContext = context;
        // Detection is bound to the application context, while mContext keeps the caller's own
        // context.
        shake = ShakeUtils.getInstance(context.getApplicationContext());
        shake.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                LogUtils.d(LogTags.OPEN_DOOR, "触发摇一摇");
                String has_ble_opendoor_permisson = SPUtils.getStr(SPKey.OPEN_DOOR_PERMISSION_FOR_BLE, "0");
                String has_elevator_permisson = SPUtils.getStr(SPKey.ELEVATOR_PERMISSION_BY_MENU, "0");
                // Flags are compared as strings, with "0" as the default. Example: ble "1" and
                // elevator "0" opens the door screen directly, while both "1", both "0" or any
                // other value fall through to the chooser.
                if ("1".equals(has_ble_opendoor_permisson) && "0".equals(has_elevator_permisson)) {
                    Intent intent = new Intent(mContext, BLEOpenDoorActivity.class);
                    // Required when starting an activity from a context that may not be an
                    // Activity.
                    intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);//直接跳开门
                } else if ("0".equals(has_ble_opendoor_permisson) && "1".equals(has_elevator_permisson)) {
                    Intent intent = new Intent(mContext, ElevatorActivity.class);
                    intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);//直接跳电梯
                } else {//弹出选择框
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.confirmDialog3);
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    // The dialog is shown before its window is resized to full width and given the
                    // custom layout; the builder adds no content of its own.
                    dialog.show();
                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                    View decorView = dialogWindow.getDecorView();//获得window窗口的decorView
                    // Clearing the padding and background lets the inflated layout reach the
                    // screen edges with its own appearance.
                    decorView.setPadding(0, 0, 0, 0);
                    decorView.setBackgroundColor(Color.TRANSPARENT);//设置背景色透明
                    // Inflating against decorView without attaching it makes the root's XML layout
                    // params available for setContentView.
                    View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_shake, (ViewGroup) decorView, false);
                    dialog.setContentView(dialogView, dialogView.getLayoutParams());
                    ImageView iv1 = dialogView.findViewById(R.id.iv_opendoor);
                    ImageView iv2 = dialogView.findViewById(R.id.iv_elevator);
                    TextView tv1 = dialogView.findViewById(R.id.tv_1);
                    TextView tv2 = dialogView.findViewById(R.id.tv_2);
                    ImageView ivClose = dialogView.findViewById(R.id.iv_close);
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // Mirrors the icon's press state onto its label, so the two look pressed
                    // together.
                    iv1.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                tv1.setPressed(true);
                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                tv1.setPressed(false);
                            }
                            return false;  //如果返回true onClick监听不会被触发
                        }
                    });
                    iv2.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                tv2.setPressed(true);
                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                tv2.setPressed(false);
                            }
                            return false;  //如果返回true onClick监听不会被触发
                        }
                    });
                    iv1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Dismissing first fires the dismiss listener; the screen is then
                            // started from the view's context rather than mContext.
                            Intent intent = new Intent(v.getContext(), BLEOpenDoorActivity.class);
                            intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                            v.getContext().startActivity(intent);
                        }
                    });
                    iv2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(v.getContext(), ElevatorActivity.class);
                            intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                            v.getContext().startActivity(intent);
                        }
                    });
                    //弹框关闭后重新判断是否恢复摇一摇
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Passing false keeps the home-tab check, so detection resumes only if
                            // the user is still logged in, still on home tab12 and still holds a
                            // permission.
                            updateResume(false);
                        }
                    });
                    // Stops further shakes while the chooser is open; the dismiss listener decides
                    // whether to resume.
                    shake.onPause();//弹框后暂停摇一摇
                }
            }
        });
    }

    /**
     * Before registerShake this only shows the toast.
     */
    public static void pause() {
        if (checkInit()) {
            shake.onPause();
        }
    }

    /**
     * When reset is true, the home-tab12 check is skipped.
     */
    public static void updateResume(boolean reset) {
        if (checkInit()) {
            //如果有蓝牙开门或电梯权限 且 登录了 且 是首页tab12 则恢复摇一摇，否则暂停摇一摇
            String open_door_permission = SPUtils.getStr(SPKey.OPEN_DOOR_PERMISSION_FOR_BLE, "0");
            String elevator_permission = SPUtils.getStr(SPKey.ELEVATOR_PERMISSION_BY_MENU, "0");
            boolean homeTab12 = SPUtils.getBoolConfig(SPKey.IS_HOME_TAB12, false);
            boolean isLogin = LoginSerivce.checkIsLogin();
            LogUtils.d(LogTags.OPEN_DOOR, "摇一摇权限:" +
                    "\n是否登录：" + isLogin +
                    "\n是否首页tab12 || 登录页面：" + (reset || homeTab12) +
                    "\n是否有蓝牙开门菜单：" + "1".equals(open_door_permission) +
                    "\n是否有我的电梯菜单：" + "1".equals(elevator_permission) +
                    "\n是否有密钥（暂时不作为摇一摇条件）：" + BLEILock.has_bleopendoor_permisson_by_key);
            // Example: logged in, reset false, homeTab12 false and elevator "1" leads to a pause;
            // the same inputs with reset true resume detection. The key-based BLE flag is only
            // logged.
            if (isLogin && (reset || homeTab12) && ("1".equals(open_door_permission) || "1".equals(elevator_permission))) {
                shake.onResume();
            } else {
                pause();
            }
        }
    }

    /**
     * Guards every use of shake: it returns false and shows a toast when registerShake has not
     * run.
     */
    private static boolean checkInit() {
        boolean flag = shake != null;
        if (!flag) {
            XToast.normal("请先初始化摇一摇组件再使用");
        }
        return flag;
    }
}
