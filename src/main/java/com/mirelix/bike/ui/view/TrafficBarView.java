/*
 * A horizontal or vertical bar that paints a green background, then coloured road sections placed
 * by their offset and length relative to a total length. onMeasure fixes mWidth and mHeight and
 * decides the orientation. onDraw uses these to scale each section: status 1 paints yellow and any
 * other status red. drawTrafficSections builds its own list of three sections with a total length
 * of 20000 on every draw, replacing whatever the setters stored.
 */
package com.mirelix.bike.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示道路路况分段的控件
 */

public class TrafficBarView extends View {
    private static final int TRAFFIC_HEAVY_COLOR = Color.RED;
    private static final int TRAFFIC_NORMAL_COLOR = Color.YELLOW;
    private static final int TRAFFIC_NO_COLOR = Color.GREEN;
    /**
     * Upper bound for currentCount; setCurrentCount clamps to it.
     */
    private float maxCount;
    private float currentCount;
    private int mWidth;
    private int mHeight;
    /**
     * Set in onMeasure: true when the view is at least as tall as it is wide.
     */
    private boolean isVertial;
    /**
     * Distance the whole bar represents; section offsets and lengths are divided by it.
     */
    private float totalLength;
    private List<TrafficSection> trafficSections;
    private Paint mPaint;
    private static final int[] SECTION_COLORS = new int[]{Color.GREEN, Color.YELLOW, Color.RED};
    /**
     * offset and length use the same units as totalLength; trafficStatus 1 draws yellow and
     * anything else red.
     */
    public class TrafficSection {
        public int trafficStatus;
        public float offset;
        public float length;
    }
    public TrafficBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TrafficBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrafficBarView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is made on each draw; drawTrafficSection reuses this field, so it must exist
        // before the sections are drawn.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        int radius = mHeight/2;
        System.out.println("max=" + maxCount + "  current=" + currentCount);
        //绘制背景
        mPaint.setColor(Color.GREEN);
        RectF rectBg = new RectF(0, 0, mWidth, mHeight);
        canvas.drawRect(rectBg, mPaint);
        //绘制boxs
        drawTrafficSections(canvas);
    }

    private int dipToPx(int dip) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero; 15 dip at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dip * scale + 0.5f * (dip >= 0 ? 1 : -1));
    }

    public void setTotalLength(float totalLength) {
        this.totalLength = totalLength;
    }

    public void setTrafficSections(List<TrafficSection> trafficSections) {
        this.trafficSections = trafficSections;
    }

    private void drawTrafficSections(Canvas canvas) {
        trafficSections = new ArrayList<>();
        TrafficSection timeBox = new TrafficSection();
        timeBox.length =500f;
        timeBox.offset = 1000f;
        timeBox.trafficStatus = 1;
        trafficSections.add(timeBox);
        timeBox = new TrafficSection();
        timeBox.length =1000;
        timeBox.offset = 6000;
        timeBox.trafficStatus = 2;
        trafficSections.add(timeBox);
        timeBox = new TrafficSection();
        timeBox.length =1000;
        timeBox.offset = 15000;
        timeBox.trafficStatus = 2;
        trafficSections.add(timeBox);
        // With a total of 20000, a horizontal 400 px bar draws the first section from 20 to 30 px
        // (offset 1000, length 500).
        totalLength = 20000f;
        for(TrafficSection t : trafficSections) {
            drawTrafficSection(t, canvas);
        }
    }

    private void drawTrafficSection(TrafficSection section, Canvas canvas) {
        if(isVertial) {
            float left = 0;
            // Vertical bars map offset and length onto the height and fill the full width.
            float top = section.offset / totalLength * mHeight;
            float right = left + mWidth;
            float bottom = top + section.length / totalLength * mHeight;
            RectF sect = new RectF(left, top, right, bottom);
            mPaint.setColor(section.trafficStatus == 1 ? TRAFFIC_NORMAL_COLOR : TRAFFIC_HEAVY_COLOR);
            canvas.drawRect(sect, mPaint);
        } else {
            // Horizontal bars map offset and length onto the width and fill the full height.
            float left = section.offset / totalLength * mWidth;
            float top = 0;
            float right = left + section.length / totalLength * mWidth;
            float bottom = top + mHeight;
            RectF sect = new RectF(left, top, right, bottom);
            mPaint.setColor(section.trafficStatus == 1 ? TRAFFIC_NORMAL_COLOR : TRAFFIC_HEAVY_COLOR);
            canvas.drawRect(sect, mPaint);
        }
    }

    public void setMaxCount(float max) {
        this.maxCount = max;
    }

    public void setCurrentCount(float cur) {
        // Clamps to maxCount, so set the maximum first; setMaxCount itself does not redraw.
        this.currentCount = cur > maxCount ? maxCount : cur;
        invalidate();
    }


    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置宽度
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        //设置高度
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Exact and at-most widths take the given size; an unspecified width measures as 0.
        if (specModeWidth == MeasureSpec.EXACTLY || specModeWidth == MeasureSpec.AT_MOST)//match_parent , accurate
        {
            mWidth = specSizeWidth;
        } else {
            mWidth = 0;
        }
        // wrap_content and unspecified heights become 15 dp; exact heights are used as given.
        if (specModeHeight == MeasureSpec.AT_MOST || specModeHeight == MeasureSpec.UNSPECIFIED)//wrap_content
        {
            mHeight = dipToPx(15);
        } else {
            mHeight = specSizeHeight;
        }
        setMeasuredDimension(mWidth, mHeight);
        // Orientation follows the measured size; 400x30 is horizontal, while 20x20 counts as
        // vertical.
        isVertial = (mWidth <= mHeight);
    }
}
