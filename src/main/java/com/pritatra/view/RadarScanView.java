/*
 * Animates a radar sweep: a filled disc is painted with a sweep gradient that fades from clear to
 * nearly opaque white, and the canvas is rotated about the view centre. init reads the colours
 * from XML and builds the paints, a default square size and a repeating animator. onSizeChanged
 * then sets the real centre, radius and gradient. While the animator runs, each tick writes the
 * new angle into the shared matrix and asks for a redraw, and onDraw applies that matrix before
 * drawing the disc. The scan methods only forward to the animator, so nothing turns until
 * beginScan is called.
 */
package com.pritatra.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pritatra.R;

public class RadarScanView extends View {
    private int circleColor = Color.parseColor("#ffa2a2a2");
    private int radarColor = Color.parseColor("#99a2a2a2");
    private int tailColor = Color.parseColor("#50aaaaaa");

    private int defaultWidth;
    private int defaultHeight;

    private Bitmap mBlueIcon;

    //圆心的位置
    private int centerX, centerY;
    //扫描的半径
    private int radarRadius;

    private Paint mPaintCircle;
    private Paint mPaintRadar;



    private ValueAnimator mAnimator;
    private Canvas mOrgCanvas;
    private SweepGradient mSweepGradient;
    /**
     * Current rotation in degrees, set on every animator tick. A sweep gradient starts at the 3
     * o'clock direction, so -90 puts that start at the top.
     */
    private int start = -90;
    private boolean isFirstCavas = true;
    private Matrix matrix;

    public RadarScanView(Context context) {
        super(context);
        init(null, context);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public RadarScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    public RadarScanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("LogUtils","onSizeChanged:w="+w+",h="+h+",oldw="+oldw+",oldh="+oldh);
        // The disc is the largest circle that fits the final size. For example, 810 x 600 gives
        // centre (405, 300) and radius min(810, 600) / 2 = 300.
        centerX = w/2;
        centerY = h/2;

        radarRadius = Math.min(w,h)/2;
        // initSize rotated about (0, 0) because no size was known yet. This moves the pivot to the
        // real centre and keeps the current angle.
        matrix.setRotate(start, centerX, centerY);
        // Null positions spread the four colours evenly around the circle, so opacity rises
        // clockwise until it meets the clear start again. The gradient depends on the centre, so
        // it is rebuilt on every size change.
        mSweepGradient = new SweepGradient(centerX, centerY,
                new int[]{Color.parseColor("#00ffffff"), Color.parseColor("#11ffffff"),Color.parseColor("#44ffffff"), Color.parseColor("#aaffffff")}, null);
        mPaintRadar.setShader(mSweepGradient);
    }

    private void init(AttributeSet attrs, Context context) {
        // Load attributes
        if (attrs != null){
            final TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.RadarScanView);//styable-name

            // 圆圈颜色
            circleColor = a.getColor(
                    0,
                    circleColor);

            // 雷达颜色
            radarColor = a.getColor(
                    1,
                    radarColor);

            // 雷达尾部颜色
            tailColor = a.getColor(
                    2,
                    tailColor);

            a.recycle();
        }

        initPaint();
        initSize();
        initScan();


    }

    private void initSize() {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;

        // Both defaults come from the screen width, so the default size is a square three quarters
        // of that width. For example, a width of 1080 gives 810 x 810 and a first radius of 405.
        defaultWidth = (int) (width*0.75);
        defaultHeight = (int) (width*0.75);

        radarRadius = Math.min(defaultWidth, defaultHeight)/2;

        matrix = new Matrix();
        //为了角度的起始位置在顶部，将画布旋转-90度。
        matrix.setRotate(-90, centerX, centerY);

        mBlueIcon = BitmapFactory.decodeResource(getResources(),R.mipmap.blue_icon);
    }

    private void initPaint() {
        //绘制圆圈的画笔
        mPaintCircle = new Paint();
        mPaintCircle.setColor(circleColor);
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setStyle(Paint.Style.STROKE);
        mPaintCircle.setStrokeWidth(2);

        //绘制雷达的画笔
        mPaintRadar = new Paint();
        mPaintRadar.setColor(radarColor);
        mPaintRadar.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.concat(matrix);
        canvas.drawCircle(centerX, centerY, radarRadius,mPaintRadar);
    }

    private void initScan() {
        // Each cycle turns from -90 to 270 degrees, a full turn, in 2000 ms at constant speed. It
        // then restarts at -90 with no visible jump, because both angles point the same way.
        mAnimator = ValueAnimator.ofInt(-90, 270);
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // postInvalidate only schedules onDraw, which reads the matrix updated just above.
                start = (int) animation.getAnimatedValue();
                matrix.setRotate(start, centerX, centerY);
                postInvalidate();
            }
        });
        mAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Listeners are added, not replaced, so each call attaches one more.
     */
    public void setAnimatorListener(Animator.AnimatorListener listener){
        mAnimator.addListener(listener);
    }

    public void beginScan(){
        mAnimator.start();
    }

    public void pauseScan(){
        mAnimator.pause();
    }

    public void continueScan(){
        mAnimator.resume();
    }

    public void cancelScan(){
        mAnimator.cancel();
    }

    /**
     * Unlike cancelScan, which stops at the current angle, this jumps to the end value of 270,
     * which points the same way as the start.
     */
    public void endScan(){
        mAnimator.end();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY keeps the given size, AT_MOST caps the default at the limit, and anything else
        // uses the default. For example, wrap_content in a 720 px parent with an 810 px default
        // measures 720.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthResult = widthSize;
        if (widthMode!=MeasureSpec.EXACTLY){
            if (widthMode==MeasureSpec.AT_MOST){
                widthResult = Math.min(defaultWidth,widthSize);
            }else{
                widthResult = defaultWidth;
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightResult = heightSize;
        if (heightMode!=MeasureSpec.EXACTLY){
            if (heightMode==MeasureSpec.AT_MOST){
                heightResult = Math.min(defaultHeight,heightSize);
            }else{
                heightResult = defaultHeight;
            }
        }

        setMeasuredDimension(widthResult, heightResult);
    }

    /**
     * dp转换成px
     */
    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds instead of truncating. For example, 5 dp at
        // density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * px转换成dp
     */
    private int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 100 px at density 3 is 33.3 + 0.5, which casts to 33.
        return (int) (pxValue / scale + 0.5f);
    }
}
