/*
 * A ring view whose arc shows mCurrentValue out of mMaxValue, and whose centre shows a number, a
 * duration or an icon depending on the format attribute. When the view is inflated from XML,
 * colours, ring thickness (as a fraction of radius), format and icon come from the
 * CircularProgressBar styleable. Setters change the values later, and most of them call invalidate
 * so the next onDraw uses them. onDraw derives the radius and stroke width from the current view
 * size on every pass.
 */
package com.mirelix.bike.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.mirelix.bike.R;
import com.mirelix.bike.utils.FormatUtils;

public class CircularProgressBar extends View {

    /**
     * 画笔对象
     */
    private Paint mPaint = new Paint();
    /**
     * 圆弧的外接矩形
     */
    private RectF mRectF = new RectF();
    /**
     * 背景颜色 和当前进度的颜色
     */
    private int DEFAULT_COLOR = Color.WHITE;
    /**
     * Both colours stay white unless the XML attributes supply others.
     */
    private int mBackgroundColor = DEFAULT_COLOR, mProgressColor = DEFAULT_COLOR;
    /**
     * 画笔宽度
     */
    private float mStrokeWidth = 50;
    private float mRadius = 0;
    /***
     * 进度条厚度占半径的比例
     */
    private float mBarThicknessFraction = 0f;
    /**
     * Needed when mFormat is 2; it is drawn into a square centred in the ring.
     */
    private Drawable mIconResource;
    /**
     * Duration shown in format 1, compared against 60 after dividing by 1000, so it is treated as
     * milliseconds.
     */
    private long mTime = 0;
    /**
     * Number shown in format 0.
     */
    private double mValue = 0;
    private String mCommonValue = "";

    /**
     * 0 draws a number, 1 a duration, 2 the icon; any other value draws only the ring.
     */
    private int mFormat = 0;

    private int mMaxValue = 100;
    private int mCurrentValue = 0;

    /**
     * 补充 平均速度
     */
    private long mAvgSpeed;
    /**
     * 图像对象
     */
    private Bitmap mIconBitmap;
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 刷新
                invalidate();
            }
        }
    };
    public Context context;

    public CircularProgressBar(Context context) {
        super(context);
        this.context = context;
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //初始化呈现数据的样式
        initProgressBar(context, attrs);
    }

    private void initProgressBar(Context context, AttributeSet attrs) {
        // Defaults are white for both colours, 0.2 of the radius for thickness, and format 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
        mBackgroundColor = array.getColor(R.styleable.CircularProgressBar_background, DEFAULT_COLOR);
        mProgressColor = array.getColor(R.styleable.CircularProgressBar_progress, DEFAULT_COLOR);
        mBarThicknessFraction = array.getFloat(R.styleable.CircularProgressBar_thickness, 0.2f);
        mFormat = array.getInt(R.styleable.CircularProgressBar_format, 0);
        // icon_src is optional; without it, mIconResource stays null unless setIconResource is
        // called.
        if (array.hasValue(R.styleable.CircularProgressBar_icon_src)) {
            mIconResource = array.getDrawable(R.styleable.CircularProgressBar_icon_src);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        //获取中心点 X 坐标， Y 坐标
        int mXCenter = getWidth() / 2;
        int mYCenter = getHeight() / 2;
        //获取半径
        float fRadius;
        if (mXCenter < mYCenter) {
            fRadius = mXCenter;
        } else {
            fRadius = mYCenter;
        }
        // The stroke follows the view size, overriding the field's initial 50; radius 100 with
        // fraction 0.2 gives 20 px.
        mStrokeWidth = mBarThicknessFraction * fRadius;
        //获取圆弧宽度
        float width = mStrokeWidth / 2;
        float mSign = 1;
        mPaint.setColor(mBackgroundColor);
        //设置抗锯齿效果
        mPaint.setDither(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(mXCenter, mYCenter, fRadius - width * mSign, mPaint);
        mPaint.setColor(mProgressColor);
        float angle = 360 * getRateOfProgress();
        mRectF.top = mYCenter - fRadius + width * mSign;
        mRectF.bottom = mYCenter + fRadius - width * mSign;
        mRectF.left = mXCenter - fRadius + width * mSign;
        mRectF.right = mXCenter + fRadius - width * mSign;
        // The arc starts at 90 degrees (6 o'clock) and sweeps clockwise; 25 of 100 sweeps 90
        // degrees.
        canvas.drawArc(mRectF, 90, angle, false, mPaint);
        if (mFormat == 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(fRadius * 4 / 5);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.save();
            float m = 4f / 5;
            // Text is squeezed horizontally to 0.8, so x is divided by m to land on the centre
            // after scaling.
            canvas.scale(m, 1);
            String value;
            // Values above 10 show as a truncated integer and others through Double.toString; 12.7
            // shows 12 and 3.5 shows 3.5.
            if (mValue > 10) {
                value = String.valueOf((int) mValue);
            } else {
                value = String.valueOf(mValue);
            }
            canvas.drawText(value, mXCenter / m, mYCenter + fRadius / 5, paint);
            canvas.restore();
        } else if (mFormat == 1) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(fRadius * 1 / 2);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.save();
            float m = 4f / 5;
            canvas.scale(m, 1);
            // Durations of a minute or more use the HHMM formatter and shorter ones MMSS; 59999
            // still uses MMSS.
            if (mTime / 1000 >= 60) {
                canvas.drawText(FormatUtils.formatShortTimeHHMM(mTime), mXCenter / m, mYCenter + fRadius / 5, paint);
            } else {
                canvas.drawText(FormatUtils.formatShortTimeMMSS(mTime), mXCenter / m, mYCenter + fRadius / 5, paint);
            }
            canvas.restore();
        } else if (mFormat == 2) {
            RectF rectf = new RectF();
            // The icon's half-size is 80% of the space inside the ring; radius 100 and fraction
            // 0.2 give h = 64, a 128 px square.
            float h = fRadius * (1 - mBarThicknessFraction) * 0.8f;
            rectf.left = mXCenter - h;
            rectf.top = mYCenter - h;
            rectf.right = mXCenter + h;
            rectf.bottom = mYCenter + h;

            mIconResource.setBounds((int) rectf.left, (int) rectf.top, (int) rectf.right, (int) rectf.bottom);
            mIconResource.draw(canvas);
        }
        canvas.save();
    }


    private float getRateOfProgress() {
        // This is float division, so mMaxValue 0 yields infinity or NaN rather than throwing.
        return (float) mCurrentValue / (float) mMaxValue;
    }

    public void setIconResource(Drawable icon) {
        mIconResource = icon;
    }


    /**
     * Does not redraw; call setProgress afterwards, or use the two-argument overload.
     */
    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    public void setProgress(int curValue) {
        mCurrentValue = curValue;
        invalidate();
    }

    /**
     * Sets value and maximum together, with a single redraw.
     */
    public void setProgress(int curValue, int mMaxValue) {
        mCurrentValue = curValue;
        this.mMaxValue = mMaxValue;
        invalidate();
    }

    public void setCommonValue(String commonValue) {
        this.mCommonValue = commonValue;
        invalidate();
    }

    public void setTime(long time) {
        this.mTime = time;
        invalidate();
    }

    public void setValue(double value) {
        this.mValue = value;
        invalidate();
    }
}
