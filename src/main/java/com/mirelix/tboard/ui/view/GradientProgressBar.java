/*
 * Draws a segmented arc gauge centred on 12 o'clock: sweepAngle degrees are split into arcCount
 * short arcs of arcAngle degrees separated by gapAngle, and the first getDrawCount() arcs are
 * stroked with a horizontal three-colour gradient while the rest use arcColor. setProgress checks
 * that progress is within 0..max, stores it and, when no animation is running, starts a
 * ProgressAnimTask. The task raises the lit count one arc at a time with 300 ms pauses and posts a
 * redraw after each step. The view and the task share progress and isAnimating, and onPostExecute
 * starts another task if the stored progress now maps to a different arc count.
 */
package com.mirelix.tboard.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.mirelix.bike.R;

public class GradientProgressBar extends View {
    private int strokeWidth;
    private int arcAngle;
    private int gapAngle;
    private int arcColor;

    private int startAngle;//开始角度
    private int arcCount;//小块个数
    private int max;//小块最大值(250)角度数值
    private int progress;//当前角度数值

    private int sweepAngle;//整体角度
    private int progressDrawCount;//平均画progressDraw

    private int progressStartColor;
    private int progressMiddleColor;
    private int progressEndColor;

    private Paint arcPaint;
    private Paint progressPaint;

    private LinearGradient linearGradient;
    private RectF arcRect = new RectF();//弧形的矩形区域

    private int DEFAULT_STROKE_WIDTH = 50;//外环的宽度
    private int DEFAULT_ARC_ANGLE = 2;//每个矩形块的角度
    private int DEFAULT_GAP_ANGLE = 3;//角度直接空余的部分，非矩形块
    private int DEFAULT_SWEEP_ANGLE = 250;//整体的角度数值
    private int DEFAULT_ARC_COLOR = getResources().getColor(R.color.finestBlack20);

    private int DEFAULT_START_COLOR = getResources().getColor(R.color.c_80e2b1);
    private int DEFAULT_MIDDLE_COLOR = getResources().getColor(R.color.c_77d0ed);
    private int DEFAULT_END_COLOR = getResources().getColor(R.color.c_7c6dfa);

    private boolean isAnimating = false;
    private int sleepTimeMax = 90;

    public GradientProgressBar(Context context) {
        this(context, null);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GradientProgressBar, defStyleAttr, 0);
        initAttrs(typedArray);
        typedArray.recycle();
        initPaint();
        //设置开始角度-90,作为12点方向
        startAngle = -90 - sweepAngle / 2;//开始角度
        // The +1 places an arc at both ends of the sweep; with the defaults 250 / (2 + 3) + 1 = 51
        // arcs, the last one starting at -215 + 250 = 35.
        arcCount = sweepAngle / (arcAngle + gapAngle) + 1;
        // Progress is therefore given in sweep degrees, 0..250 by default.
        max = sweepAngle;
    }

    //按GradientProgressBar样式属性的顺序读取
    private void initAttrs(TypedArray typedArray) {
        // Each attribute falls back to its DEFAULT_ value when the layout does not set it.
        strokeWidth = typedArray.getInt(R.styleable.GradientProgressBar_gpStrokeWidth, DEFAULT_STROKE_WIDTH);
        arcAngle = typedArray.getInt(R.styleable.GradientProgressBar_gpArcAngle, DEFAULT_ARC_ANGLE);
        gapAngle = typedArray.getInt(R.styleable.GradientProgressBar_gpGapAngle, DEFAULT_GAP_ANGLE);
        arcColor = typedArray.getInt(R.styleable.GradientProgressBar_gpArcColor, DEFAULT_ARC_COLOR);
        sweepAngle = typedArray.getInt(R.styleable.GradientProgressBar_gpSweepAngle, DEFAULT_SWEEP_ANGLE);

        progressStartColor = typedArray.getColor(R.styleable.GradientProgressBar_gpStartColor, DEFAULT_START_COLOR);
        progressMiddleColor = typedArray.getColor(R.styleable.GradientProgressBar_gpMiddleColor, DEFAULT_MIDDLE_COLOR);
        progressEndColor = typedArray.getColor(R.styleable.GradientProgressBar_gpEndColor, DEFAULT_END_COLOR);
    }

    private void initPaint() {
        arcPaint = new Paint();
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //只需要创建一次渐变着色器，并设置给Shader即可
        if (linearGradient == null) {
            linearGradient = new LinearGradient(
                    0,
                    0,
                    getWidth(),
                    0,
                    new int[]{progressStartColor, progressMiddleColor, progressEndColor},
                    null,
                    Shader.TileMode.CLAMP);
            progressPaint.setShader(linearGradient);
        }
        // Insetting by the full stroke width keeps the stroke, which is centred on the oval edge,
        // inside the view bounds.
        arcRect.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);

        //画出所有的弧形
        int arcStart = startAngle;
        for (int i = 0; i < arcCount; i++) {
            if (i < getDrawCount()) {//内部渐变的进度弧形
                canvas.drawArc(arcRect, arcStart, arcAngle, false, progressPaint);
            } else {
                //背景的弧形
                canvas.drawArc(arcRect, arcStart, arcAngle, false, arcPaint);
            }
            arcStart += (arcAngle + gapAngle);
        }
    }

    /**
     * @param progress 进度
     */
    public void setProgress(int lastprogress, int progress) {
        // An out-of-range value throws before anything is stored, so the gauge keeps its previous
        // state.
        if (progress > max || progress < 0) {
            throw new IllegalArgumentException("illegal progress");
        }
        this.progress = progress;
        // While a task runs, a call only stores progress. The running task keeps the arc target it
        // computed in onPreExecute, and when it ends it animates on to a higher progress stored
        // meanwhile, or draws a lower one at once.
        if (!isAnimating) {
            // lastprogress is used as the first arc count of the animation loop, not as degrees.
            ProgressAnimTask progressAnimTask = new ProgressAnimTask(lastprogress);
            progressAnimTask.execute();
        }
    }

    public int getDrawCount() {
        return progressDrawCount;
    }

    public void setDrawCount(int count) {
        progressDrawCount = count;
    }

    /**
     * 根据最大值和当前值获取delay时间
     */
    private long getSleepTime(int cur, int total) {
        return sleepTimeMax / total * cur;
    }

    class ProgressAnimTask extends AsyncTask<Void, Integer, Void> {
        private int drawCount;
        public int startcount;

        public ProgressAnimTask(int lastcount) {
            this.startcount = lastcount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before doInBackground, so later setProgress calls see the
            // flag set and only store progress.
            isAnimating = true;
            // Progress max lights all arcCount arcs. With the defaults progress 100 lights
            // 100 * 51 / 250 = 20 arcs.
            drawCount = progress * arcCount / max;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The bound is inclusive. With a start count of 0 and a target of 20, the loop takes
            // 21 steps of 300 ms each. If the start count is above the target, the loop does not
            // run at all.
            for (int i = startcount; i <= drawCount; i++) {
                onProgressUpdate(i);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            setDrawCount(values[0]);
            // postInvalidate schedules onDraw on the UI thread, where the new count is read
            // through getDrawCount().
            postInvalidate();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isAnimating = false;
            // The loop only counts up, so the next task starts from a lower target at once.
            if (progress * arcCount / max != drawCount) {
                // For example, if the task ended at 20 and progress is now 50, the target is 50 *
                // 51 / 250 = 10. The next task starts and ends at 10. If progress is now 200, the
                // target is 40, and the next task climbs from 20 to 40.
                setProgress(Math.min(drawCount, progress * arcCount / max), progress);
            }
        }
    }
}
