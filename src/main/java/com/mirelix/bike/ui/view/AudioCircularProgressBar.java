/*
 * A circular record button that draws a progress ring filling over up to mTimerMax milliseconds of
 * recording, with a centre image chosen by the recording state. Touch events drive a three-state
 * cycle. A press starts the recorder and a java.util.Timer. Every TIME_DELAY ms the timer advances
 * mTimerCounter, asks the UI handler to redraw and reports whole seconds to the
 * AudioTimerListener. A release stops both, then either cancels a short take or passes the
 * duration and file path to the AudioFinishRecorderListener. Separately, once the recorder calls
 * wellPrepared, a background thread adds 0.1 to mTime every 100 ms while isRecording is set.
 * mListener and mAudioTimerListener are dereferenced directly, so both must be set before the
 * first touch.
 */
package com.mirelix.bike.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the recorder's state callback so that wellPrepared can start the duration-counting
 * thread.
 */
public class AudioCircularProgressBar extends View implements AudioManager.AudioStateListener {

    /**
     * 画笔对象
     */
    private Paint mPaint = new Paint();
    /**
     * 圆弧的外接矩形
     */
    private RectF mRectF = new RectF();
    /**
     * 背景颜色和当前进度的颜色
     */
    private int mBackgroundColor = Color.WHITE, mPrimaryColor = Color.parseColor("#00a980");
    /**
     * 画笔宽度
     */
    private float mStrokeWidth = 20;

    /**
     * 进度条最大的时间
     */
    private int mTimerMax = 15 * 1000;
    /**
     * 这个用来表示最近结束的计时时间是多少
     */
    private int mTimerCounter = 0;

    /**
     * 这个是一个通知的回调接口
     */
    private OnProgressChangeListener mOnChangeListener;

    /**
     * 录音完成后需要的接口
     */
    private AudioFinishRecorderListener mListener;
    /**
     * 录音时的时间
     */
    private float mTime;
    /**
     * 是否触发THread线程
     */
    private boolean isRecording;

    /**
     * 绿色作为背景图像
     */
    private Bitmap circuleGreenGraph;
    /**
     * 绿色叉号作为背景图像
     */
    private Bitmap circuleGreenForkGraph;


    /**
     * 取样时间
     */
    private final int TIME_DELAY = 200;
    /**
     * 计时回调接口
     */
    public AudioCircularProgressBar.AudioTimerListener mAudioTimerListener;
    /**
     * Created lazily by startTimer and set back to null by stopTimer, so a non-null value means
     * the tick task is scheduled.
     */
    public   Timer timer;
    public   Context context;

    /**
     * Assigned only in the two-argument (XML inflation) constructor.
     */
    private   AudioManager mAudioManager ;
    /**
     * 记录状态的值
     */
    public final int RECORD_READY = 0;
    /**
     * Possible values of mStatus; see the state cycle described on that field.
     */
    public final int RECORDING = 1;
    public final int RECORD_COMPLETE = 2;

    /**
     * State cycle: READY to RECORDING on touch down, RECORDING to COMPLETE on touch up or cancel,
     * COMPLETE back to READY on the next touch up. onDraw shows the first bitmap only in READY.
     */
    private int mStatus = RECORD_READY;

    /**
     * Leaves mAudioManager unset; only the attribute constructor wires up the recorder and its
     * listener.
     */
    public AudioCircularProgressBar(Context context) {
        super(context);
        this.context = context;
    }

    public AudioCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        //设置和初始化AudioManager
        String dir = Environment.getExternalStorageDirectory()+"/imooc_recorder_audios";
        // getInstance receives the output directory under external storage; registering this view
        // as listener is what lets wellPrepared reach it.
        mAudioManager = AudioManager.getInstance(dir);
        Log.d("AudioRecorderButton","before");
        mAudioManager.setOnAudioStateListener(this);

        //设置长按录音
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("longclick","beforeClick");
                // Returning false leaves the long click unconsumed; recording is driven from
                // onTouchEvent instead.
                return false;
            }
        });
    }

    /**
     * 录音期间每100毫秒累加一次录音时长
     */
    private Runnable mCountTimeRunnable = new Runnable() {

        @Override
        public void run() {
            // The loop runs until stopTimer clears isRecording, so mTime counts tenths of a second
            // from preparation; about 3 s of recording gives roughly 3.0, the value onFinish
            // receives as seconds.
            while (isRecording) {
                Log.d("mGetVoiceLevelRunnable","before_try");
                try {
                    Thread.sleep(100);
                    mTime += 0.1f;
                    // In mHandler, MSG_VOICE_CHANGED only logs.
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private static final int MSG_AUDIO_PREPARED=0x110;

    private static final int MSG_VOICE_CHANGED=0X111;

    private static final int MSG_DIALOG_DIMISS=0X112;

    @Override
    public void wellPrepared() {
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }
    /**
     * Handles messages on the thread that created the view, so the counting thread is started from
     * there once preparation is reported.
     */
    private Handler mHandler=new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case MSG_AUDIO_PREPARED:
                    isRecording=true;
                    //启动计时线程
                    Log.d("handleMessage","beforeThread");
                    new Thread(mCountTimeRunnable).start();
                    Log.d("handleMessage","afterThread");
                    break;
                case MSG_VOICE_CHANGED:
                    Log.d("MSG_VOICE_CHANGED","in");
                    break;
            }
        }
    };

    public void setOnProgressChangeListener(OnProgressChangeListener l) {
        mOnChangeListener = l;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setPrimaryColor(int color) {
        mPrimaryColor = color;
    }

    public void setCircleWidth(float width) {
        mStrokeWidth = width;
    }

    /**
     * 绘制进度圆环，并用图片资源绘制中间的按钮
     * @param canvas
     */
    @Override
    protected  synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both bitmaps are decoded from resources on every draw, through the application-wide
        // context.
        circuleGreenGraph = BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(),R.drawable.circle_no_normal);
        circuleGreenForkGraph = BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(),R.drawable.circle_normal);
        //获取中心点 X 坐标， Y 坐标
        int mXCenter = getWidth() / 2;
        int mYCenter = getHeight() / 2;
        //获取半径
        int fRadius;
        // The radius is the smaller half-dimension; a 200x300 view gives centre (100,150) and
        // radius 100.
        if (mXCenter < mYCenter) {
            fRadius = mXCenter;
        } else {
            fRadius = mYCenter;
        }
        //获取圆弧宽度
        float width = mStrokeWidth / 2;
        // mSign is fixed at 1, so the stroke is inset by half its width and the ring stays inside
        // the view.
        float mSign = 1;
        mPaint.setColor(mBackgroundColor);
        //设置抗锯齿效果
        mPaint.setDither(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // With radius 100 and stroke 20, the circle is drawn at radius 90, so its outer edge
        // touches 100.
        canvas.drawCircle(mXCenter, mYCenter, fRadius - width * mSign, mPaint);
        mPaint.setColor(mPrimaryColor);
        mRectF.top = mYCenter - fRadius + width * mSign;
        mRectF.bottom = mYCenter + fRadius - width * mSign;
        mRectF.left = mXCenter - fRadius + width * mSign;
        mRectF.right = mXCenter + fRadius - width * mSign;
        // The sweep starts at -90 degrees (12 o'clock) and runs clockwise by 360 times the elapsed
        // fraction; 6000 of 15000 ms sweeps 144 degrees.
        canvas.drawArc(mRectF, -90, 360 * getRateOfProgress(), false, mPaint);
        // Shrinks the arc rectangle by four half-strokes per side (40 px for the default 20 px
        // stroke) to frame the centre image.
        mRectF.top+=4*width;
        mRectF.bottom-=4*width;
        mRectF.left+=4 *width;
        mRectF.right-=4*width;
        if (mStatus==RECORD_READY){
            canvas.drawBitmap(circuleGreenGraph,null,mRectF,mPaint);
        }else{
            canvas.drawBitmap(circuleGreenForkGraph,null,mRectF,mPaint);
        }
        canvas.save();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press in READY starts recording; presses in other states are consumed
                // with no effect.
                if(mStatus==RECORD_READY) {
                    mStatus = RECORDING;
                    mAudioManager.prepareAudio();
                    startTimer();
                }
                // Returning true on down is what makes the view receive the later UP and CANCEL
                // events.
                return true;
            case MotionEvent.ACTION_UP:
                if(mStatus==RECORDING) {
                    mStatus = RECORD_COMPLETE;
                    // Once the counter has passed mTimerMax, the timer task has already stopped
                    // and finished the recording, so the release only changes the state.
                    if (mTimerCounter <= mTimerMax) {

                        stopTimer();
                        mAudioManager.release();

                        // A release after about 1.5 s leaves the counter near 1600, so the take is
                        // discarded instead of reported.
                        if (mTimerCounter < 2000) {//手指松开时计时过短，则删除录音缓存文件
                            mAudioManager.cancel();
                        } else {
                            // mTime comes from the separate counting thread, so it can differ from
                            // mTimerCounter/1000.
                            mListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
                        }
                    }
                }else if(mStatus==RECORD_COMPLETE){
                    // A tap on a completed button resets both counters, redraws an empty ring and
                    // tells the timer listener to reset.
                    mStatus=RECORD_READY;
                    resetData();
                    invalidate();
                    mAudioTimerListener.reset();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken away mid-recording stops it and drops its file, as a too-short
                // release does; a finished recording is kept.
                if(mStatus==RECORDING) {
                    mStatus = RECORD_COMPLETE;
                    if (mTimerCounter <= mTimerMax) {
                        stopTimer();
                        mAudioManager.cancel();
                    }
                }
                break;
        }
        // Only ACTION_DOWN returns early; every other action ends in View's own handling.
        return super.onTouchEvent(event);
    }

    /**
     * 刷新界面的Handler
     */
    Handler handler = new Handler() {
        // what == 1 comes from TimersTask, which runs on the Timer's own thread; invalidating here
        // keeps the redraw on the UI thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 刷新
                invalidate();
            }
        }

    };

    /**
     * 开始计时
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick runs immediately, then every TIME_DELAY (200) ms.
        timer.schedule(new TimersTask(), 0, TIME_DELAY);
    }

    class TimersTask extends TimerTask {

        public void run() {
            // The counter grows while it is at most mTimerMax, so it ends at 15200; the tick after
            // that takes the else branch.
            if (mTimerCounter<= mTimerMax){
                handler.sendEmptyMessage(1);
                mTimerCounter += TIME_DELAY;
                sendTimerRecycleCount(mTimerCounter);
            }else {
                // 超过最大时间后结束录音
                stopTimer();
                mAudioManager.release();
                // This branch runs on the Timer thread, so onFinish is invoked off the UI thread.
                mListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
            }
        }

    }

    /**
     * 将计时秒数通知给监听者
     * @param timerCounter
     */
    private void sendTimerRecycleCount(int timerCounter) {
        // Integer division reports whole seconds; 2600 ms gives 2.
        mAudioTimerListener.getTime(timerCounter/1000);
    }

    /**
     * 结束计时
     */
    private void stopTimer() {
        // A cancelled Timer cannot be rescheduled, so it is dropped and startTimer builds a new
        // one. Clearing isRecording also ends the mTime counting loop.
        timer.cancel();
        timer.purge();
        timer = null;
        isRecording = false;
    }

    /**
     * 重置计时
     */
    private void resetData(){
        // Called when returning to READY, so the next recording's ring and duration start from
        // zero.
        mTimerCounter = 0;
        mTime = 0;
    }

    public interface OnProgressChangeListener {
        public void onChange(int timerMax, int timerCounter, float rateOfProgress);
    }

    public  interface AudioFinishRecorderListener{
        public void onFinish(float seconds, String filePath);
    }

    public  interface AudioTimerListener{
        public void getTime(int time);
        public void reset();
    }

    private float getRateOfProgress() {
        // Ratio of elapsed to maximum timer milliseconds; it starts at 0 and reaches 1 at
        // mTimerMax.
        return (float) mTimerCounter / (float) mTimerMax;
    }
    public void setAudioTimerListener(AudioCircularProgressBar.AudioTimerListener audioTimerListener){
        mAudioTimerListener = audioTimerListener;
    }
}
