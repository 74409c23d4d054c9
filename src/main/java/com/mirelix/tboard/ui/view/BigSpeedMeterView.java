/*
 * Draws a bitmap speedometer as an Android view that works through a status field: READY shows a
 * start image, and a click moves it to RUNNING, where the dial, a progress wedge, a pointer, the
 * speed, the elapsed time and the rpm are drawn. onDraw recomputes a square layout from the
 * current view size on every frame, and the drawing helpers read the scale and offset fields it
 * sets. setValue clamps the speed and turns it into a sweep angle, which is shared by the progress
 * wedge and the pointer. A touch on a fully transparent pixel of the dial sets a flag, and the
 * next click uses that flag to switch to MAP status. In MAP status nothing is drawn until
 * showSpeedMeter(true) restores RUNNING.
 */
package com.mirelix.tboard.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mirelix.bike.R;
import com.mirelix.bike.utils.FormatUtils;
import com.mirelix.bike.utils.LogUtils;

public class BigSpeedMeterView extends View {
    private final String TAG = BigSpeedMeterView.class.getSimpleName();

    /* Speed Status */
    public enum SPEED_STATUS {
        SPEED_STATUS_READY,/* start button to run */
        SPEED_STATUS_RUNNING,/* running */
        SPEED_STATUS_PAUSED,/* paused */
        SPEED_STATUS_OVER,/* run over */
        SPEED_STATUS_MAP/* showing over map */
    }
    private SPEED_STATUS mStatus = SPEED_STATUS.SPEED_STATUS_READY;

    /* Color */
    private int mBackGroundColor = 0xffffffff;
    private int mValueColor = 0xff000000;
    private int mUnitColor = 0xff888888;

    private Paint mTestColorPaint;
    private Paint mBackColorPaint;
    private Paint mBackPaint;
    private Paint mRunPaint;

    /* Speed */
    private final int SPEED_MAX = 180;
    private float mAngle = 0;
    private float mPreAngle = 0;
    private final float mMaxValue = SPEED_MAX;
    private float mCurValue = 0;
    private float mPreValue = 0;


    /* Scale for view resize */
    private float mScale = 1;

    /*Time in msec*/
    private long mTime = 0;

    /*rpm*/
    private int mRpm = 0;

    /*Unit*/
    private String mSpeedUnit = "km/h";
    private String mRpmUnit = "rpm";

    /* Speed TextSize */
    private Paint mSpeedTextPaint;
    private int mSpeedTextSize = 200;
    private Paint mTimeTextPaint;
    private int mTimeTextSize = 50;
    private Paint mKMHTextPaint;
    private int mKMHTextSize = 50;
    private Paint mRPMTextPaint;
    private int mRPMTextSize = 50;
    private Paint mRPMUnitTextPaint;
    private int mRPMUnitTextSize = 30;


    private Bitmap backBitmap;
    private Bitmap runBitmap;
    private Bitmap pointerBitmap;
    private Bitmap timeBitmap;
    private Bitmap rpmBitmap;
    private Bitmap startBitmap;

    private RectF mOval;
    /**
     * With 22 here, the sweep below is 180 - 44 = 136 degrees. That is the gap at the bottom of
     * the dial, from 22 to 158 degrees clockwise from three o'clock.
     */
    private float mAngleOffset = 22;/*偏移角度*/
    private float mAngleSweep = 180 - 2 * mAngleOffset;/*角度范围*/

    /**
     * Added to every layout offset; at 0 the square dial fills the smaller side of the view
     * exactly.
     */
    private int margin = 0;
    private int mNewBitmapWidth = 0;
    private int mXOffset = 0;
    private int mYOffset = 0;

    /**
     * Measured in raw bitmap pixels and multiplied by mScale before use, as is mHardMargin.
     */
    private int mProgressWidth = 50;/* the stroke width of the progress bitmap */
    private int mX0 = margin;
    private int mY0 = margin;


    /* center and side margin for time and rpm */
    private float mHardMargin = 25;
    /* Show over map in onClick() */
    private boolean mIsClickMap = false;
    /* Show speed meter or not */
    private boolean mIsShow = true;
    /* Whether the device is moving or not */
    private boolean mIsMoving = false;
    public BigSpeedMeterView(Context context) {
        super(context);
        init();
    }

    public BigSpeedMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this, so every bitmap and paint exists before the first measure or
     * draw.
     */
    public void init() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Density scaling is turned off, so bitmaps keep their raw pixel size and onDraw's mScale
        // can map the back bitmap's width directly onto the drawn square.
        options.inScaled = false;
        /* drawable */
        backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speedo_back, options);
        runBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speedo_progress, options);
        pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speed_pointer, options);
        timeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speedo_time, options);
        rpmBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speedo_rpm, options);
        startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speed_start, options);

        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /* Speed text */
        mSpeedTextSize = this.getResources().getDimensionPixelSize(R.dimen.speed_meter_speed);
        mSpeedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSpeedTextPaint.setTextSize(mSpeedTextSize);
        // 文本对齐方式
        mSpeedTextPaint.setTextAlign(Paint.Align.CENTER);
        // 文字颜色
        mSpeedTextPaint.setColor(0xff000000);
        // 字体
        mSpeedTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        /* Time text */
        mTimeTextSize = this.getResources().getDimensionPixelSize(R.dimen.speed_meter_time);
        mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTextPaint.setTextSize(mTimeTextSize);
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setColor(mValueColor);
        mTimeTextPaint.setTypeface(Typeface.DEFAULT);

        /* KM/H text */
        mKMHTextSize = this.getResources().getDimensionPixelSize(R.dimen.speed_meter_speed_unit);
        mKMHTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mKMHTextPaint.setTextSize(mKMHTextSize);
        mKMHTextPaint.setTextAlign(Paint.Align.CENTER);
        mKMHTextPaint.setColor(mUnitColor);
        mKMHTextPaint.setTypeface(Typeface.DEFAULT);
        /* RPM text */
        mRPMTextSize = this.getResources().getDimensionPixelSize(R.dimen.speed_meter_rpm);
        mRPMTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRPMTextPaint.setTextSize(mRPMTextSize);
        mRPMTextPaint.setTextAlign(Paint.Align.CENTER);
        mRPMTextPaint.setColor(mValueColor);
        mRPMTextPaint.setTypeface(Typeface.DEFAULT);
        /* rpm unit */
        mRPMUnitTextSize = this.getResources().getDimensionPixelSize(R.dimen.speed_meter_rpm_unit);
        mRPMUnitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRPMUnitTextPaint.setTextSize(mRPMUnitTextSize);
        mRPMUnitTextPaint.setTextAlign(Paint.Align.CENTER);
        mRPMUnitTextPaint.setColor(mUnitColor);
        mRPMUnitTextPaint.setTypeface(Typeface.DEFAULT);


        mBackColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackColorPaint.setColor(mBackGroundColor);

        mTestColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTestColorPaint.setColor(0xff0000ff);
    }

    /**
     * Each stored size is multiplied and then truncated toward zero; the paints keep the sizes
     * they were given in init.
     */
    private void scaleTextSize(float scale) {
        mSpeedTextSize = (int)(mSpeedTextSize * scale);
        mTimeTextSize = (int)(mTimeTextSize * scale);
        mKMHTextSize = (int)(mKMHTextSize * scale);
        mRPMTextSize = (int)(mRPMTextSize * scale);
        mRPMUnitTextSize = (int)(mRPMUnitTextSize * scale);
    }

    /**
     * perform at Resume in Activity.
     */
    public void performContinue() {
        // Only the status changes here; the speed, angle and time are kept from before, unlike
        // performStop.
        mStatus = SPEED_STATUS.SPEED_STATUS_RUNNING;
        invalidate();
    }

    /**
     * perform at Stop / Idle in Activity.
     * show Start button.
     */
    public void performStop() {
        mStatus = SPEED_STATUS.SPEED_STATUS_READY;
        resetData();
        invalidate();
    }

    @Override
    public boolean performClick() {
        // While moving, the click is consumed and click listeners are not notified.
        if (mIsMoving) {
            return true;
        }
        // A touch on a transparent dial pixel turns this click into a request for the map. The
        // status becomes MAP, so onDraw stops painting, and listeners are notified through the
        // superclass.
        if (mIsClickMap) {
            mStatus = SPEED_STATUS.SPEED_STATUS_MAP;
            mIsClickMap = false;
            return super.performClick();
        }

        if (mStatus == SPEED_STATUS.SPEED_STATUS_READY) {
            mStatus = SPEED_STATUS.SPEED_STATUS_RUNNING;
            invalidate();
        } else if (mStatus == SPEED_STATUS.SPEED_STATUS_RUNNING) {
        }

        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In RUNNING, every touch action is checked, including down and move. The touch point is
        // shifted into the dial square and divided by mScale to give back-bitmap pixel
        // coordinates; with a 1080 px square and a 540 px bitmap, a touch at (300, 200) reads
        // pixel (150, 100).
        if (mStatus == SPEED_STATUS.SPEED_STATUS_RUNNING) {
            try {
                int x0 = margin + mXOffset;
                int y0 = margin + mYOffset;
                int x = (int)event.getX() - x0;
                int y = (int)event.getY() - y0;

                x = (int) (x / mScale);
                y = (int) (y / mScale);
                int color = backBitmap.getPixel(x, y);
                // A value of 0 means a fully transparent pixel, which marks the area outside the
                // drawn dial.
                if (color == 0) {
                    mIsClickMap = true;
                }
            } catch (IllegalArgumentException e) {

            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.d(TAG, "onTouchEvent: down");
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d(TAG, "onTouchEvent: up");
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.d(TAG, "onTouchEvent: move");
                break;
            }
        }
        // The superclass handles clickability, and on a completed tap it is the path that ends in
        // performClick.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // disable sliding
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only logs; the layout is recomputed in onDraw instead.
        Log.d(TAG, "onSizeChanged: " + w + "," + h + "," + oldw + "," + oldh);
    }

    private void onDrawStart(Canvas canvas) {
        Log.d(TAG, "onDrawStart: ");

        // Fills the same square that the running dial uses, so the start image and the dial line
        // up.
        RectF o = new RectF(0, 0, mNewBitmapWidth, mNewBitmapWidth);
        o.offset(mXOffset+margin, mYOffset+margin);
        /* Draw start button */
        canvas.drawBitmap(startBitmap, null, o, mRunPaint);

        canvas.save();
    }

    private void onDrawRunning(Canvas canvas) {
        Log.d(TAG, "onDrawRunning: ");
        // CLAMP edge modes with a matrix that scales by mScale and moves by the dial offset line
        // the progress bitmap up pixel for pixel with the scaled back bitmap. The wedge drawn with
        // this paint therefore shows only the matching part of that bitmap.
        BitmapShader bitmapShader = new BitmapShader(runBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix localMatrix = new Matrix();
        localMatrix.postScale(mScale,mScale);
        localMatrix.postTranslate(margin+mXOffset, margin+mYOffset);
        bitmapShader.setLocalMatrix(localMatrix);

        mBackPaint.setShader(bitmapShader);

        mOval = new RectF(0, 0, mNewBitmapWidth, mNewBitmapWidth);
        mOval.offset(mXOffset+margin, mYOffset+margin);

        RectF o = new RectF(0, 0, mNewBitmapWidth, mNewBitmapWidth);
        o.offset(mXOffset+margin, mYOffset+margin);
        /* 绘制表盘背景 */
        canvas.drawBitmap(backBitmap, null, o, mRunPaint);

        /* Draw Left and Right Rect */
        if (mXOffset > 0) {
            /* Draw Left */
            RectF rectLeft = new RectF( 0, 0, mXOffset, getHeight());
            canvas.drawRect(rectLeft, mBackColorPaint);

            /* Draw Right */
            RectF rectRight = new RectF(getWidth() - mXOffset, 0, getWidth() + 1 ,getHeight());
            canvas.drawRect(rectRight, mBackColorPaint);
        }

        // 绘制跑表
        canvas.drawArc(mOval, mAngleOffset + mAngleSweep, mAngle, true, mBackPaint);


        /* Center X */
        final float CENTER_X = getWidth() / 2;
        /* Center Y */
        final float CENTER_Y = getHeight() / 2 + mYOffset/2;

        /* Magic Number adjust TextView position */
        final float IMG_Y = CENTER_Y - 5;
        final float TXT_Y = CENTER_Y + 50;

        final float IMG_SIZE = timeBitmap.getWidth() * mScale;
        final float IMG_HALF = IMG_SIZE / 2;

        final float DYNAMIC_MARGIN = mProgressWidth * mScale;/* progress width */
        // The inner radius is the half width minus the scaled ring width and hard margin. With an
        // 800 px square at scale 1, this is 400 - 50 - 25 = 325, and the icons sit 325 / 2 * 1.3 =
        // 211.25 px left and right of center.
        final float DYNAMIC_HALF = (int)(mNewBitmapWidth/2.0f - DYNAMIC_MARGIN - mHardMargin * mScale);
        final float SIDE_MARGIN = DYNAMIC_HALF/2 * 1.3f;

        final float SIDE_OFFSET = IMG_HALF;/* move half image size */

        final float LEFT_CENTER_X = CENTER_X - SIDE_MARGIN;
        final float LEFT_CENTER_Y = IMG_Y - SIDE_OFFSET;

        final float RIGHT_CENTER_X = CENTER_X + SIDE_MARGIN;
        final float RIGHT_CENTER_Y = IMG_Y - SIDE_OFFSET;

        RectF leftRect = new RectF( LEFT_CENTER_X - IMG_HALF, LEFT_CENTER_Y - IMG_HALF,
                LEFT_CENTER_X + IMG_HALF, LEFT_CENTER_Y + IMG_HALF);
        RectF rightRect = new RectF(RIGHT_CENTER_X - IMG_HALF, RIGHT_CENTER_Y - IMG_HALF,
                RIGHT_CENTER_X + IMG_HALF, RIGHT_CENTER_Y + IMG_HALF);
        /* draw time image */
        canvas.drawBitmap(timeBitmap, null, leftRect, mRunPaint);
        canvas.drawBitmap(rpmBitmap, null, rightRect, mRunPaint);

        /* draw time text */
        canvas.drawText(FormatUtils.formatShortTime(mTime), LEFT_CENTER_X, TXT_Y, mTimeTextPaint);
        /* draw km/h text */
        canvas.drawText(mSpeedUnit, CENTER_X, TXT_Y, mKMHTextPaint);

        // Both paints center their text, so these X values place the number and the unit side by
        // side around RIGHT_CENTER_X (R). With widths 60 and 40, the number spans R-50..R+10 and
        // the unit spans R+10..R+50. With widths 30 and 50, the number is centered at R-30 and the
        // unit at R+10.
        float rpmWidth = FormatUtils.getTextWidth(mRPMTextPaint, String.valueOf(mRpm));
        float rpmUnitWidth = FormatUtils.getTextWidth(mRPMUnitTextPaint, mRpmUnit);
        float marginW = (rpmWidth + rpmUnitWidth) / 2;
        /* draw rpm text */
        float rpmX = 0, rpmUnitX = 0;
        if (rpmWidth > rpmUnitWidth) {
            float marginA = rpmWidth - marginW;
            rpmX = RIGHT_CENTER_X - rpmWidth/2 + marginA;
            rpmUnitX = rpmX + marginW;
        } else {
            float marginA = rpmUnitWidth - marginW;
            rpmUnitX = RIGHT_CENTER_X + marginA;
            rpmX = rpmUnitX - marginW;
        }
        canvas.drawText(String.valueOf(mRpm), rpmX, TXT_Y, mRPMTextPaint);
        canvas.drawText(mRpmUnit, rpmUnitX, TXT_Y, mRPMUnitTextPaint);

        // 绘制数字
        canvas.save();
        float xx = 0.8f;
        // Squeezes the digits to 80% width. X is divided by the same factor so that, once scaled,
        // the text center lands back on CENTER_X; for example, 540 becomes 675 and is drawn at
        // 540.
        canvas.scale(xx,1);

        final float X_TXT = CENTER_X/xx;
        canvas.drawText(String.valueOf((int)mCurValue), X_TXT, IMG_Y, mSpeedTextPaint);
        canvas.restore();

        // 绘制指针
        canvas.save();

        final int pointer_width = (int)(pointerBitmap.getWidth() * mScale);
        final int pointer_height = (int)(pointerBitmap.getHeight() * mScale);
        // x0, y0 为指针旋转中心
        final int x0 = getWidth()/2;
        final int y0 = getHeight()/2 + mYOffset/2;

        final int half_margin = (int)(mProgressWidth * mScale/ 2);/* strict side speed progress */
        // The pointer sits this far left of center before rotation; with an 800 px square at scale
        // 1, that is 400 - 25 - 25 = 350 px.
        final int half_width = (int)((mNewBitmapWidth/2) - half_margin - mHardMargin * mScale);

        // The pointer image is placed at 180 degrees (left). Rotating it by mAngle - 22 puts it at
        // 158 + mAngle, the same angle where the progress wedge ends.
        canvas.rotate(mAngle-mAngleOffset, x0, y0);
        final int X = x0-half_width;
        final int Y = y0;

        RectF rect = new RectF(X-pointer_width/2,Y-pointer_height/2,
                X+pointer_width/2,Y+pointer_height/2);
        canvas.drawBitmap(pointerBitmap, null, rect, mRunPaint);

        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsShow) {
            int w = getWidth();  //控件w宽
            int h = getHeight(); //控件h高

            // The dial is a square on the smaller side, centered horizontally and pushed to the
            // bottom. For example, w=1000 and h=800 give a side of 800, xOffset=100 and yOffset=0.
            mNewBitmapWidth = w < h ? w : h;
            mNewBitmapWidth -= margin * 2;
            mXOffset = (w - mNewBitmapWidth) / 2;
            mYOffset = h - mNewBitmapWidth;
            mScale = (float)mNewBitmapWidth / (float) backBitmap.getWidth();
            mX0 = mXOffset;
            mY0 = mYOffset;

           LogUtils.i(TAG, "onDraw w=" + w + ", h=" + h);
            if (mStatus == SPEED_STATUS.SPEED_STATUS_READY) {
                onDrawStart(canvas);
            } else if (mStatus == SPEED_STATUS.SPEED_STATUS_RUNNING || mStatus == SPEED_STATUS.SPEED_STATUS_PAUSED) {
                onDrawRunning(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        // Every spec mode is handled the same way: the view asks for a square the size of the
        // smaller spec size.
        if (widthSize <= heightSize) {
            width = widthSize;
            height = widthSize;
        } else {
            width = heightSize;
            height = heightSize;
        }
        setMeasuredDimension(width, height);

        LogUtils.i(TAG, "onMeasure w=" + width + ", h=" + height);
    }

    /**
     * EXACTLY returns the spec size. Otherwise the progress bitmap's width plus horizontal padding
     * is used, capped by the spec size under AT_MOST; measureHeight below works the same way along
     * the vertical axis.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the bitmap
            result = runBitmap.getWidth() + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the bitmap
            result = runBitmap.getHeight() + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /* Set current speed value */
    public void setValue(float curValue) {
        LogUtils.d(TAG, "setValue: @" + curValue);
        // Values above 180 are clamped. Float.compare also ranks NaN above every number, so NaN is
        // clamped to 180 as well.
        if (Float.compare(curValue,SPEED_MAX) > 0) {
            curValue = SPEED_MAX;
        }
        // An unchanged value skips the angle update and the redraw. Otherwise the old value and
        // angle are kept in the Pre fields before new ones are set.
        if (Float.compare(mCurValue,curValue) == 0) {
        } else {
            mPreValue = mCurValue;
            mCurValue = curValue;

            mPreAngle = mAngle;
            mAngle  = getAngle();

            invalidate();
        }
    }

    /* Set elapsed time in msec */
    public void setTime(long msec) {
        mTime = msec;
        invalidate();
    }

    /* Set current rpm value */
    public void setRpm(int rpm) {
        // Unlike setTime, no redraw is requested, so a new rpm appears on the next redraw caused
        // by another change.
        mRpm = rpm;
    }

    /* Get sweep angle of the speed arc */
    private float getAngle() {
        // Spreads the 0..180 range over the 360 - 136 = 224 degrees of the dial, so full speed
        // sweeps 224 degrees and ends at 22 degrees.
        return mCurValue / mMaxValue * (360 - mAngleSweep);
    }

    private float getAngle(float value) {
        return value / mMaxValue * (360 - mAngleSweep);
    }

    public SPEED_STATUS getSpeedStatus() {
        return mStatus;
    }

    /**
     * Clears both current and previous values, so the next setValue starts its sweep from zero.
     */
    private void resetData() {
        mAngle = 0;
        mPreAngle = 0;
        mCurValue = 0;
        mPreValue = 0;
    }

    public void showSpeedMeter(boolean show) {
        // While hidden, onDraw paints nothing. Showing the view again also takes it out of MAP, so
        // the running dial returns.
        mIsShow = show;
        if (mIsShow) {
            if (mStatus == SPEED_STATUS.SPEED_STATUS_MAP) {
                /* Restore from map */
                mStatus = SPEED_STATUS.SPEED_STATUS_RUNNING;
            }
        }
        invalidate();
    }

    public void setMove(boolean move) {
        // Used only by performClick, which ignores clicks while this is true.
        mIsMoving = move;
    }
}
