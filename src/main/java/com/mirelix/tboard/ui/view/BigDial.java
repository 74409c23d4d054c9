/*
 * Speed dial view drawn from three image resources at their native pixel size. setAngle stores the
 * value, shows its integer part and requests a redraw; onDraw paints the background, a pie slice
 * of the run image whose sweep grows with the value, the number, and the pointer rotated by the
 * same scaled angle. onSizeChanged must run first, since it creates the shader and oval the slice
 * uses.
 */
package com.mirelix.tboard.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.mirelix.bike.R;
import com.mirelix.bike.utils.LogUtils;

public class BigDial extends View {
    private final String TAG = BigDial.class.getSimpleName();
    private Bitmap backBitmap;
    private Bitmap runBitmap;
    private Bitmap pointerBitmap;

    private Bitmap all;
    private Paint mBackPaint;
    private Paint mRunPaint;
    private Paint mTextPaint;


    private RectF mOval;
    /**
     * Dial value, multiplied by 1.6 to get degrees of sweep and rotation.
     */
    private float mAngle;
    private String speed = "0" ;

    //声明构造方法
    public BigDial(Context context) {
        super(context);
        init();
    }

    public BigDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * 数据初始化方法
     */
    public void init() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Disables density scaling so each bitmap keeps its file's pixel size, which measuring and
        // drawing use as layout units.
        options.inScaled = false;
        backBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.tboard_background, options );
        runBitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.tboard_run, options );
        pointerBitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.tboard_pointer, options );

        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRunPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTextPaint.setTextSize(100);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xffffaa00);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);//黑体
    }

    //表盘长度的单位尺寸变化的时候会调用这个函数
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The shader fills with runBitmap's own pixels, so the arc drawn with mBackPaint reveals
        // the matching part of the run image; w and h are only logged.
        Shader shader = new BitmapShader(runBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBackPaint.setShader(shader);
        mOval = new RectF(0,0,runBitmap.getWidth() ,runBitmap.getHeight());
        LogUtils.i(TAG,"onSizeChanged w="+w+", h="+h);
    }


    /**
     * 绘图方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        LogUtils.i(TAG,"onDraw w="+width+", h="+height);

        RectF dst = new RectF(0,0,backBitmap.getWidth(),backBitmap.getHeight());
        //1.绘制背景
        //一环 背景圆环
        canvas.drawBitmap(backBitmap, null, dst, mRunPaint);
        // Sweeps clockwise from 3 o'clock as a slice through the center: value 0 sweeps 50
        // degrees, value 100 sweeps 50 + 160 = 210.
        canvas.drawArc(mOval, 0, 50 + mAngle * 1.6f, true, mBackPaint);
        canvas.drawText(speed, backBitmap.getWidth()/2 ,backBitmap.getHeight()/2+ 40, mTextPaint);
        canvas.save();
        // save/restore confines this rotation to the pointer; value 50 turns it 80 degrees about
        // the pointer bitmap's center.
        canvas.rotate(mAngle* 1.6f, pointerBitmap.getWidth()/2,pointerBitmap.getHeight()/2);
        canvas.drawBitmap(pointerBitmap, null, dst, mRunPaint);
        canvas.restore();

    }


    int widthMeasureSpec;
    int heightMeasureSpec;

    /**
     * 测量方法
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes the run image's size.
        final int measuredHeight = runBitmap.getHeight();
        final int measuredWidth = runBitmap.getWidth();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 设置设置角度
     */
    public void setAngle(float angle) {
        this.mAngle=angle;
        // The cast truncates toward zero, so 37.9 shows as 37.
        this.speed=String.valueOf((int)angle);
        invalidate();
    }
}
