/*
 * Turns an image view into a draggable floating button that lives in its own WindowManager window
 * and doubles as a drag-to-dismiss control. The host supplies the window layout params through
 * setWmLp and a cancel target view through setOtherView. onTouchEvent then moves the window with
 * the finger, reveals the cancel view once the drag passes 30 pixels, and scales the cancel view
 * when the button's centre comes near it. On release, a quick and nearly still tap fires the
 * OnSpeakListener callback. A drop on the cancel target hides the button and stores a disabled
 * flag, and any other drop stores the window position through SPUtils.
 */
package com.pritatra.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.pritatra.R;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.VibratorUtils;

public class CustomeMovebutton extends AppCompatImageView {
    /**
     * 上次移动窗口之前的触屏点
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * 触屏点
     */
    private float x;
    private float y;
    /**
     * 状态栏的高度
     */
    private int statusHeight;

    /**
     * Press and release timestamps in milliseconds; a difference under 500 is one of the two
     * conditions for a tap.
     */
    private long mDownTime;
    private long mUpTime;

    /**
     * Raw screen coordinates where the finger lifted, compared with mStartX and mStartY in the tap
     * test.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Raw screen coordinates of the press, status bar included, used for both 30 pixel movement
     * thresholds.
     */
    private float mStartX;
    private float mStartY;

    private WindowManager wm;

    /**
     * Layout params of the floating window; updateViewPosition writes x and y into it on every
     * move, so it must be set through setWmLp before a drag.
     */
    private WindowManager.LayoutParams wmLp;
    private boolean isMove = false;

    private OnSpeakListener listener;
    private View cancelView;
    private Context context;

    private ObjectAnimator scaleXIn, scaleYIn;
    private ObjectAnimator scaleXOut, scaleYOut;
    /**
     * True while the button's centre is outside the cancel area, so the vibration and scale-in run
     * once per entry and the scale-out once per exit.
     */
    private boolean dragInOnce = true;
    private AnimatorSet animatorSetIn = new AnimatorSet();
    private AnimatorSet animatorSetOut = new AnimatorSet();
    private AnimatorSet animatorSetShow = new AnimatorSet();
    private AnimatorSet animatorSetHide = new AnimatorSet();
    // 手机屏幕的宽度、高度
    int sW, sH;

    public CustomeMovebutton(Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomeMovebutton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomeMovebutton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Screen size is read once here from the default display, so sW and sH used by the cancel
        // view's slide animations do not follow later size changes.
        wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        sW = wm.getDefaultDisplay().getWidth();
        sH = wm.getDefaultDisplay().getHeight();
        //状态栏高度
        statusHeight = getStatusHeight(context);
    }

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to pixels; any exception is caught and -1 is returned, in which case onTouchEvent shifts
     * y down by one pixel instead.
     */
    public static int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    public WindowManager getWm() {
        return wm;
    }

    public WindowManager.LayoutParams getWmLp() {
        return wmLp;
    }

    public void setWmLp(WindowManager.LayoutParams wmLp) {
        this.wmLp = wmLp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The status bar height is removed so that the window offset written in updateViewPosition
        // excludes it; wherever a raw screen y is needed below, statusHeight is added back.
        x = event.getRawX();
        y = event.getRawY() - statusHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setImageResource(R.mipmap.icon_open_door_float_btn);
                // 获取初始位置
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                // 记录按下时间
                mDownTime = System.currentTimeMillis();
                isMove = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // cancelView and wmLp are used below without null checks, so setOtherView and
                // setWmLp must have run before the first move.
                isMove = true;

                //移动距离大于30像素，才显示取消布局
                if ((Math.abs(mStartX - x) > 30 || Math.abs(mStartY - (y + statusHeight)) > 30) && cancelView.getVisibility() != View.VISIBLE) {
                    cancelView.setVisibility(View.VISIBLE);
                }
                updateViewPosition();
                // The tested point is the button's centre in raw screen coordinates: for raw x
                // 500, touch offset 40 and width 100 it is 500 - 40 + 50 = 510, likewise on y
                // after restoring statusHeight.
                if (isTouchPointInView(cancelView, (int) (x - mTouchStartX + this.getWidth() / 2),
                        (int) (y + statusHeight - mTouchStartY + this.getHeight() / 2))) {
                    if (dragInOnce) {
                        dragInOnce = false;
                        VibratorUtils.getInstance(context).vibrate(20);
                        animatorSetIn.start();
                    }
                } else {
                    if (!dragInOnce) {
                        dragInOnce = true;
                        animatorSetOut.start();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                setImageResource(R.mipmap.icon_open_door_float_btn);
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                // 获取抬起时间
                mUpTime = System.currentTimeMillis();

                // 如果按起与按下的时间很短且几乎没有移动，认为是点击，触发回调
                if ((mUpTime - mDownTime < 500) && (Math.abs(mStartX - mLastX) < 30 && Math.abs(mStartY - mLastY) < 30)) {
                    if (listener != null)
                        listener.onSpeakListener();
                }
                //判断是否在取消区域内
                if (isTouchPointInView(cancelView, (int) (x - mTouchStartX + this.getWidth() / 2),
                        (int) (y + statusHeight - mTouchStartY + this.getHeight() / 2))) {
                    //隐藏自己
                    setVisibility(GONE);
                    SPUtils.setBoolConfig("float_open_door_config", false);
                } else {
                    //更新当前位置
                    SPUtils.setStr("float_open_door_location", (int) (x - mTouchStartX) + "," + (int) (y - mTouchStartY));
                }
                // The cancel view is hidden on every release, whether or not the drag ever showed
                // it.
                if (cancelView.getVisibility() != View.GONE)
                    cancelView.setVisibility(View.GONE);
                break;
        }

        //始终消费事件
        return true;
    }

    /**
     * 判断某个点是否在某个view内
     * 逻辑:判断手势触点和view右下角之间的距离是否不大于view的宽度
     * 有缺陷的地方是:物理足够靠近取消view,但是实际手势有可能不在取消view内
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        // Treats the target as a quarter circle centred on its bottom-right corner with radius
        // equal to its measured width; a 180 by 180 view at (900, 1700) has its corner at (1080,
        // 1880), and point (1000, 1800) lies about 113 away, so it counts as inside.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        int a = Math.abs(x - right);//a相当于点到圆心,再到横轴的距离
        int b = Math.abs(y - bottom);//b就是求点到圆心,再到纵轴的距离
        int c = (int) Math.sqrt(Math.abs(Math.pow(a, 2)) + Math.abs(Math.pow(b, 2)));//勾股定理
        if (c <= view.getMeasuredWidth()) {//半径就是取消view的宽
            LogUtils.d("open_door", "移动到取消视图内部");
            return true;
        } else
            return false;
    }

    /**
     * 更新窗口位置
     */
    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        wmLp.x = (int) (x - mTouchStartX);
        wmLp.y = (int) (y - mTouchStartY);
        // updateViewLayout needs this view to be attached to wm; the offsets keep the grab point
        // under the finger.
        wm.updateViewLayout(this, wmLp); // 刷新

    }

    public void setOtherView(View view) {
        this.cancelView = view;
        //其它view相关属性
        //view填充后的宽高，相应getWidth() 和getHeight()
        int cancelViewW = cancelView.getMeasuredWidth();
        int cancelViewH = cancelView.getMeasuredHeight();

        // 1、手指划入,和划出的动画**********************************************************************
        scaleXIn = ObjectAnimator.ofFloat(cancelView, "scaleX", 1.0f, 1.1f);
        scaleYIn = ObjectAnimator.ofFloat(cancelView, "scaleY", 1.0f, 1.1f);
        animatorSetIn.playTogether(scaleXIn, scaleYIn);
        animatorSetIn.setInterpolator(new OvershootInterpolator());
        animatorSetIn.setDuration(300);

        scaleXOut = ObjectAnimator.ofFloat(cancelView, "scaleX", 1.1f, 1.0f);
        scaleYOut = ObjectAnimator.ofFloat(cancelView, "scaleY", 1.1f, 1.0f);
        animatorSetOut.playTogether(scaleXOut, scaleYOut);
        animatorSetOut.setInterpolator(new OvershootInterpolator());
        animatorSetOut.setDuration(300);

        // 2、开始隐藏隐藏和显示的动画*****************************************************************
        ObjectAnimator animXIn = ObjectAnimator.ofFloat(cancelView, "translationX", sW, sW - cancelViewW);
        ObjectAnimator animYIn = ObjectAnimator.ofFloat(cancelView, "translationY", sH, sH - cancelViewH);
        animatorSetShow.playTogether(animXIn, animYIn);
        animatorSetShow.setInterpolator(new AccelerateInterpolator());
        animatorSetShow.setDuration(300);

        ObjectAnimator animXOut = ObjectAnimator.ofFloat(cancelView, "translationX", sW - cancelViewW, sW);
        ObjectAnimator animYOut = ObjectAnimator.ofFloat(cancelView, "translationY", sH - cancelViewH, sH);
        animatorSetHide.playTogether(animXOut, animYOut);
        animatorSetHide.setInterpolator(new AccelerateInterpolator());
        animatorSetHide.setDuration(300);
    }


    /**
     * The listener may stay null, in which case a tap does nothing beyond the usual release
     * handling.
     */
    public void setOnSpeakListener(OnSpeakListener listener) {
        this.listener = listener;
    }

    public interface OnSpeakListener {
        void onSpeakListener();
    }

}
