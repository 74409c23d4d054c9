/*
 * Draws a square speedometer dial with Android canvas calls from bitmap resources, and chooses
 * what to paint from a status field. In the ready state it paints a start image; a click moves
 * ready to running and running to paused, and in both of those states it paints the dial, a
 * progress wedge sized by the speed, time and rpm readouts, the speed number and a rotated
 * pointer. setValue, setTime and setRpm feed these readings. onDraw recomputes the size, offsets
 * and scale from the view size before each paint, and onTouchEvent uses that scale to map touches
 * back onto the dial image. While running, a touch on a transparent pixel makes the next click
 * switch to the map state, which paints nothing until showSpeedMeter(true) restores running.
 */
package com.mirelix.tboard.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class SpeedMeterView extends View {

    private final String TAG = SpeedMeterView.class.getSimpleName();
    /**
     * Read by onDraw to pick the painting branch; only READY, RUNNING and PAUSED produce any
     * drawing.
     */
    private SPEED_STATUS mStatus = SPEED_STATUS.SPEED_STATUS_READY;

    public enum SPEED_STATUS {
        SPEED_STATUS_READY,
        SPEED_STATUS_RUNNING,
        SPEED_STATUS_PAUSED,
        SPEED_STATUS_OVER,
        SPEED_STATUS_MAP
    }

    private int mBackGroundColor = Color.WHITE;
    private int mValueColor = Color.BLACK;
    private int mUnitColor = Color.GRAY;

    /**
     * Upper bound for setValue; larger readings are clamped to this before the angle is computed.
     */
    private final int SPEED_MAX = 180;
    private final float mMaxValue = SPEED_MAX;
    private float mCurValue = 0;
    private float mPreValue = 0;
    private float mAngle = 0;
    private float mPreAngle = 0;
    /**
     * With an offset of 22 the sweep below is 180 - 44 = 136, so the travel used by getAngle is
     * 360 - 136 = 224 degrees across 0 to 180.
     */
    private float mAngleOffset = 22;
    private float mAngleSweep = 180 - 2 * mAngleOffset;
    /**
     * Ratio of the drawn dial width to the decoded back image width, recomputed in every onDraw
     * and reused to map touch points.
     */
    private float mScale = 1.0f;
    private long mTime = 0L;
    private int mRpm = 0;
    private String mSpeedUnit = "km/h";
    private String mRpmUnit = "rpm";
    private int mProgressWidth = 50;
    private int mSpeedTextSize = 200;
    private int mTimeTextSize = 50;
    private int mKMHTextSize = 50;
    private int mRPMTextSize = 50;
    private int mRPMUnitTextSize = 30;
    private int margin = 0;

    private Paint mBackPaint;
    private Paint mRunPaint;
    private Paint mSpeedTextPaint;
    private Paint mTimeTextPaint;
    private Paint mKMHTextPaint;
    private Paint mRPMTextPaint;
    private Paint mRPMUnitTextPaint;
    private Paint mBackColorPaint;
    private Paint mTestColorPaint;

    private Bitmap backBitmap; //背景
    private Bitmap runBitmap; //进度
    private Bitmap pointerBitmap; //指针
    private Bitmap timeBitmap; //时间
    private Bitmap rpmBitmap; //转速
    private Bitmap startBitmap; //启动

    private RectF mOval;
    private int mNewBitmapWidth = 0;
    private int mXOffset = 0, mYOffset = 0;
    private int mX0 = margin, mY0 = margin;
    /**
     * Extra inset, in back-image pixels, between the progress ring and the pointer or icon radius;
     * it is multiplied by mScale when used.
     */
    private float mHardMargin = 25f;

    private boolean mIsClickMap = false;
    /**
     * When false, onDraw returns before painting anything.
     */
    private boolean mIsShow = true;
    /**
     * Set through setMove; while true, performClick ignores clicks.
     */
    private boolean mIsMoving = false;

    public SpeedMeterView(Context context) {
        super(context);
        init();
    }

    public SpeedMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding without density scaling keeps each bitmap at its raw pixel size, so mScale and
        // the getPixel lookup in onTouchEvent work in the image's own pixels.
        options.inScaled = false;

        backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speedo_back, options);
        runBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speedo_progress, options);
        pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speed_pointer, options);
        timeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speedo_time, options);
        rpmBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speedo_rpm, options);
        startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speed_start, options);

        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Text sizes come from dimension resources in pixels, so the fields' initial numbers are
        // replaced here.
        mSpeedTextSize = getResources().getDimensionPixelSize(R.dimen.speed_meter_speed);
        mSpeedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSpeedTextPaint.setTextSize(mSpeedTextSize);
        mSpeedTextPaint.setTextAlign(Paint.Align.CENTER);
        mSpeedTextPaint.setColor(Color.BLACK);
        mSpeedTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        mTimeTextSize = getResources().getDimensionPixelSize(R.dimen.speed_meter_time);
        mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTextPaint.setTextSize(mTimeTextSize);
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setColor(mValueColor);
        mTimeTextPaint.setTypeface(Typeface.DEFAULT);

        mKMHTextSize = getResources().getDimensionPixelSize(R.dimen.speed_meter_speed_unit);
        mKMHTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mKMHTextPaint.setTextSize(mKMHTextSize);
        mKMHTextPaint.setTextAlign(Paint.Align.CENTER);
        mKMHTextPaint.setColor(mUnitColor);
        mKMHTextPaint.setTypeface(Typeface.DEFAULT);

        mRPMTextSize = getResources().getDimensionPixelSize(R.dimen.speed_meter_rpm);
        mRPMTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRPMTextPaint.setTextSize(mRPMTextSize);
        mRPMTextPaint.setTextAlign(Paint.Align.CENTER);
        mRPMTextPaint.setColor(mValueColor);
        mRPMTextPaint.setTypeface(Typeface.DEFAULT);

        mRPMUnitTextSize = getResources().getDimensionPixelSize(R.dimen.speed_meter_rpm_unit);
        mRPMUnitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRPMUnitTextPaint.setTextSize(mRPMUnitTextSize);
        mRPMUnitTextPaint.setTextAlign(Paint.Align.CENTER);
        mRPMUnitTextPaint.setColor(mUnitColor);
        mRPMUnitTextPaint.setTypeface(Typeface.DEFAULT);

        mBackColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackColorPaint.setColor(mBackGroundColor);

        mTestColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTestColorPaint.setColor(Color.BLUE);
    }

    private void scaleTextSize(float scale) {
        mSpeedTextSize = (int) (mSpeedTextSize * scale);
        mTimeTextSize = (int) (mTimeTextSize * scale);
        mKMHTextSize = (int) (mKMHTextSize * scale);
        mRPMTextSize = (int) (mRPMTextSize * scale);
        mRPMUnitTextSize = (int) (mRPMUnitTextSize * scale);
    }

    public void performContinue() {
        mStatus = SPEED_STATUS.SPEED_STATUS_RUNNING;
        invalidate();
    }
    /**
     * Returns to the start image and zeroes speed and angles; time and rpm keep their last values
     * until set again.
     */
    public void performStop(){
        mStatus = SPEED_STATUS.SPEED_STATUS_READY;
        resetData();
        invalidate();
    }

    /**
     * Handles click transitions. It returns true without calling super while the view is being
     * moved, so a registered click listener is not notified during a move.
     */
    @Override
    public boolean performClick() {

        // Ignore clicks while the view is being moved
        if (mIsMoving) {
            return true;
        }

        // Set by onTouchEvent when the touch landed on a transparent pixel of the dial image. It
        // is cleared here and when the next touch goes down.
        if (mIsClickMap) {
            //显示导航地图
            mStatus = SPEED_STATUS.SPEED_STATUS_MAP;

            mIsClickMap = false;

            // The listener is still notified, and onDraw now paints nothing until
            // showSpeedMeter(true) resumes running.
            return super.performClick();
        }

        // A click while paused, or in any other state, changes nothing but still reaches the
        // listener.
        if (mStatus == SPEED_STATUS.SPEED_STATUS_READY) {
            //现在开始
            mStatus = SPEED_STATUS.SPEED_STATUS_RUNNING;
            invalidate();
        } else if (mStatus == SPEED_STATUS.SPEED_STATUS_RUNNING) {
            mStatus = SPEED_STATUS.SPEED_STATUS_PAUSED;
            invalidate();
        }

        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag or long press that gave no click leaves no flag for the next gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsClickMap = false;
        }
        // Hit testing only runs while running, so the map flag can only be set in that state.
        if (mStatus == SPEED_STATUS.SPEED_STATUS_RUNNING) {
            try {
                // Maps view coordinates to back-image pixels. For example, a 600 px dial from a
                // 400 px image gives mScale 1.5, so a touch at (300,150) with zero offsets reads
                // pixel (200,100).
                int x0 = margin + mXOffset;
                int y0 = margin + mYOffset;
                int x = (int) event.getX() - x0;
                int y = (int) event.getY() - y0;

                x = (int) (x / mScale);
                y = (int) (y / mScale);

                // getPixel throws IllegalArgumentException for coordinates outside the bitmap,
                // including negative ones; the catch leaves the flag unchanged for such touches.
                int color = backBitmap.getPixel(x, y);

                if (color == Color.TRANSPARENT) {
                    //点击圆外
                    mIsClickMap = true;
                }
            } catch (IllegalArgumentException e) {
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent: down");

                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent: up");

                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouchEvent: move");

                break;
            default:
                break;
        }

        // The superclass detects the tap and calls performClick on release, after the flag above
        // has been set from the same gesture.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops ancestors from intercepting any gesture that starts here, so a scrolling parent
        // cannot take over a drag on the dial.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d(TAG, "onSizeChanged: " + w + "," + h + "," + oldw +"," + oldh);
    }

    private void onDrawStart(Canvas canvas) {
        Log.d(TAG, "onDrawStart: ");
        // The start image is stretched over the same square the dial uses in the running state.
        RectF dst = new RectF(0, 0, mNewBitmapWidth, mNewBitmapWidth);
        dst.offset(mXOffset + margin, mYOffset + margin);
        canvas.drawBitmap(startBitmap, null, dst, mRunPaint);
        canvas.save();
    }

    private void onDrawRunning(Canvas canvas) {
        Log.d(TAG, "onDrawRunning: ");
        // The progress image is used as a shader with the same scale and offset as the dial, so
        // the wedge drawn below reveals the matching part of that image.
        Shader shader = new BitmapShader(runBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix localMatrix = new Matrix();
        localMatrix.postScale(mScale, mScale);
        localMatrix.postTranslate(margin + mXOffset, margin + mYOffset);
        shader.setLocalMatrix(localMatrix);
        mBackPaint.setShader(shader);
        mOval = new RectF(0, 0, mNewBitmapWidth, mNewBitmapWidth);
        mOval.offset(mXOffset + margin, mYOffset + margin);

        RectF dst = new RectF(0, 0, mNewBitmapWidth, mNewBitmapWidth);
        dst.offset(mXOffset + margin, mYOffset + margin);
        canvas.drawBitmap(backBitmap, null, dst, mRunPaint);

        // Paints the background colour over the strips left and right of the square when the view
        // is wider than the dial.
        if (mXOffset > 0) {
            RectF leftDst = new RectF(0, 0, mXOffset, getHeight());
            canvas.drawRect(leftDst, mBackColorPaint);
            RectF rightDst = new RectF(getWidth() - mXOffset, 0, getWidth() + 1, getHeight());
            canvas.drawRect(rightDst, mBackColorPaint);
        }

        // The wedge starts at 22 + 136 = 158 degrees, clockwise from the positive x axis, which is
        // lower left. At full speed the 224-degree sweep ends at 382, that is 22 degrees, which is
        // lower right.
        float startAngle = mAngleOffset + mAngleSweep;

        // useCenter true makes a filled pie slice; its area is coloured only by the progress
        // shader.
        canvas.drawArc(mOval, startAngle, mAngle, true, mBackPaint);

        float xCenter = getWidth() / 2;
        // Shifting down by half the vertical offset puts the centre of a dial that sits at the
        // bottom of a taller view at its true middle.
        float yCenter = getHeight() / 2 + mYOffset / 2;
        float yImageBaseline = yCenter - 5;
        float yNumberBaseline = yCenter + 50;

        float halfImage = timeBitmap.getWidth() * mScale / 2;
        float strokeWidth = mProgressWidth * mScale;
        // Inner radius inside the progress stroke and hard margin; the icons sit 0.65 of it to
        // each side of the centre.
        float r = (int)(mNewBitmapWidth / 2.0f - strokeWidth - mHardMargin * mScale);
        float xImageCenterOffset = (r / 2) * 1.3f;
        float yImageCenterOffset = halfImage;

        float xImageLeftCenter = xCenter - xImageCenterOffset;
        float yImageLeftCenter = yImageBaseline - yImageCenterOffset;
        float xImageRightCenter = xCenter + xImageCenterOffset;
        float yImageRightCenter = yImageBaseline - yImageCenterOffset;

        RectF leftImageRect = new RectF(xImageLeftCenter - halfImage, yImageLeftCenter - halfImage
                , xImageLeftCenter + halfImage, yImageLeftCenter + halfImage);
        RectF rightImageRect = new RectF(xImageRightCenter - halfImage, yImageRightCenter - halfImage
                , xImageRightCenter + halfImage, yImageRightCenter + halfImage);

        canvas.drawBitmap(timeBitmap, null, leftImageRect, mRunPaint);
        canvas.drawBitmap(rpmBitmap, null, rightImageRect, mRunPaint);

        canvas.drawText(FormatUtils.formatShortTime(mTime), xImageLeftCenter, yNumberBaseline, mTimeTextPaint);
        canvas.drawText(mSpeedUnit, xCenter, yNumberBaseline, mKMHTextPaint);

        float rpmValueWidth = FormatUtils.getTextWidth(mRPMTextPaint, String.valueOf(mRpm));
        float rpmUnitWidth = FormatUtils.getTextWidth(mRPMUnitTextPaint, mRpmUnit);
        float rpmHalfWidth = (rpmValueWidth + rpmUnitWidth) / 2;
        float rpmValueCenter, rpmUnitCenter;

        // Centres the value and unit as one group on the right icon. For widths 60 and 40 the half
        // width is 50, the value centre is X - 20 and the unit centre is X + 30, so the text spans
        // X - 50 to X + 50.
        if (rpmValueWidth > rpmUnitWidth) {
            float delta = rpmValueWidth - rpmHalfWidth;
            rpmValueCenter = xImageRightCenter - (rpmValueWidth / 2) + delta;
            rpmUnitCenter = rpmValueCenter + rpmHalfWidth;
        } else {
            float delta = rpmUnitWidth - rpmHalfWidth;
            rpmUnitCenter = xImageRightCenter + delta;
            rpmValueCenter = rpmUnitCenter - rpmHalfWidth;
        }

        canvas.drawText(String.valueOf(mRpm), rpmValueCenter, yNumberBaseline, mRPMTextPaint);
        canvas.drawText(mRpmUnit, rpmUnitCenter, yNumberBaseline, mRPMUnitTextPaint);



        canvas.save();
        float textWidthScale = 0.8f;
        // Squeezes the speed digits horizontally to 80 percent. The x position is divided by the
        // same factor so the text centre still lands at xCenter after scaling, and the speed is
        // truncated to an integer.
        canvas.scale(textWidthScale, 1);
        canvas.drawText(String.valueOf((int)mCurValue), xCenter / textWidthScale, yImageBaseline, mSpeedTextPaint);
        canvas.restore();



        canvas.save();
        int pointerWidth = (int) (pointerBitmap.getWidth() * mScale);
        int pointerHeight = (int) (pointerBitmap.getHeight() * mScale);

        int x0 = getWidth() / 2;
        int y0 = getHeight() / 2 + mYOffset / 2;

        int halfStrokeWidth = (int) (mProgressWidth * mScale / 2);
        int radius = (int)(mNewBitmapWidth / 2 - halfStrokeWidth - mHardMargin * mScale);
        // The pointer image is placed radius pixels left of centre, at 180 degrees, and rotated by
        // mAngle - 22. At zero speed that gives 158 degrees, which matches the start of the wedge.
        canvas.rotate(mAngle - mAngleOffset, x0, y0);
        x0 = x0 - radius;

        RectF pointerDst = new RectF(x0 - pointerWidth / 2, y0 - pointerHeight / 2
                , x0 + (pointerWidth / 2), y0 + (pointerHeight / 2));
        canvas.drawBitmap(pointerBitmap, null, pointerDst, mRunPaint);
        canvas.restore();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mIsShow) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // The dial is the largest square that fits. For a 600 by 800 view it is 600 wide, with
        // mXOffset 0 and mYOffset 200, so the dial sits at the bottom.
        mNewBitmapWidth = width < height ? width : height;

        mNewBitmapWidth -= margin * 2;
        mXOffset = (width - mNewBitmapWidth) / 2;
        mYOffset = height - mNewBitmapWidth;
        mScale = (float) mNewBitmapWidth / backBitmap.getWidth();

        mX0 = mXOffset;
        mY0 = mYOffset;

        LogUtils.i(TAG, "onDraw w=" + width + ", h=" + height);

        if (mStatus == SPEED_STATUS.SPEED_STATUS_READY) {
            onDrawStart(canvas);
        } else if (mStatus == SPEED_STATUS.SPEED_STATUS_RUNNING
                || mStatus == SPEED_STATUS.SPEED_STATUS_PAUSED) {
            onDrawRunning(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecSize > heightSpecSize) {
            widthSpecSize = heightSpecSize;
        } else {
            heightSpecSize = widthSpecSize;
        }

        setMeasuredDimension(heightSpecSize, heightSpecSize);

        LogUtils.i(TAG, "onMeasure w=" + widthSpecSize + ", h=" + heightSpecSize);

    }

    private int measureWidth(int pWidthMeasureSpec) {
        int result;
        int widthSpecMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(pWidthMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            result = widthSpecSize;
        } else {
            result = runBitmap.getWidth() + getPaddingLeft()
                    + getPaddingRight();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, widthSpecSize);
            }
        }

        return result;
    }

    private int measureHeight(int pHeightMeasureSpec) {
        int result;
        int heightSpecMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(pHeightMeasureSpec);

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            result = heightSpecSize;
        } else {
            result = runBitmap.getHeight() + getPaddingTop()
                    + getPaddingBottom();
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, heightSpecSize);
            }
        }

        return result;
    }

    /**
     * Clamps only from above, and stores a new value only when it differs from the current one.
     * For example, 90 gives an angle of 90 / 180 * 224 = 112 degrees, which is used both for the
     * wedge sweep and for the pointer rotation.
     */
    public void setValue(float value) {
        LogUtils.d(TAG, "setValue: @" + value);
        if (Float.compare(value, mMaxValue) > 0) {
            value = mMaxValue;
        }
        if (Float.compare(mCurValue, value) != 0) {
            mPreValue = mCurValue;
            mCurValue = value;
            mPreAngle = mAngle;
            mAngle = getAngle();
            invalidate();
        }
    }

    public void setTime(long time) {
        mTime = time;
        invalidate();
    }

    /**
     * Does not invalidate, so a new rpm appears on the next redraw triggered by another setter or
     * state change.
     */
    public void setRpm(int rpm) {
        mRpm = rpm;
    }

    private float getAngle() {
        return (mCurValue / mMaxValue) * (360f - mAngleSweep);
    }

    private float getAngle(float value) {
        return (value / mMaxValue) * (360f - mAngleSweep);
    }

    public SPEED_STATUS getSpeedStatus() {
        return mStatus;
    }

    private void resetData(){
        mAngle = 0;
        mPreAngle = 0;
        mCurValue = 0;
        mPreValue = 0;
    }

    /**
     * Hiding makes onDraw skip painting. Showing again while in the map state resumes running,
     * which is the only shown way to leave the map state apart from performStop and
     * performContinue.
     */
    public void showSpeedMeter(boolean isShow) {
        mIsShow = isShow;
        if (mIsShow && mStatus == SPEED_STATUS.SPEED_STATUS_MAP) {
            mStatus = SPEED_STATUS.SPEED_STATUS_RUNNING;
        }
        invalidate();
    }

    /**
     * While true, clicks are swallowed by performClick and cause no state change.
     */
    public void setMove(boolean isMove) {
        mIsMoving = isMove;
    }
}
