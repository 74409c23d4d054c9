/*
 * A pull-down curtain panel for a ride screen: it inflates one layout holding a speed meter, four
 * stat rings, a rolling speed chart and a small map, and slides that content up out of sight or
 * back down by scrolling itself with a Scroller. Drags on the speed-info area and rope clicks both
 * end in startMoveAnim, and computeScroll drives each frame while mirroring a moving flag into the
 * speed meter. The meter's status after each click decides which widgets are visible and whether
 * start or pause events go out on EventBus, and each open or close posts CurtainIsShownEvent.
 * Speed samples fed in while running become chart points whose viewport follows the newest 60. The
 * host must forward its map lifecycle calls so the embedded map view is created, resumed, paused,
 * saved and destroyed in step.
 */
package com.mirelix.bike.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyTrafficStyle;
import com.mirelix.bike.R;
import com.mirelix.bike.event.CurtainIsShownEvent;
import com.mirelix.bike.event.SpeedActionEvent;
import com.mirelix.bike.support.Constants;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.ui.activity.DataAnalysisActivity;
import com.mirelix.bike.utils.BitmapUtils;
import com.mirelix.bike.utils.FormatUtils;
import com.mirelix.bike.utils.LogUtils;
import com.mirelix.friend.FriendHelper;
import com.mirelix.tboard.ui.activity.RankingActivity;
import com.mirelix.tboard.ui.view.SpeedMeterView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Registers itself as the touch listener of the speed-info layout, so drags there move the whole
 * curtain rather than only that child.
 */
public class NewCurtainView extends RelativeLayout implements View.OnTouchListener{

    private static String TAG = NewCurtainView.class.getSimpleName();

    private SpeedMeterView mSpeedMeter;
    private TextureMapView mSmallMapView;

    private RelativeLayout mCurtainRope;
    private ImageView mDashBoard;
    private ImageView mPowerOff;


    private CircularProgressBar mStatTotalTime;
    private CircularProgressBar mStatTotalDistance;
    private CircularProgressBar mStatAverSpeed;
    private CircularProgressBar mStatTop;

    private LineChartView mSpeedChart;
    private LineChartData mSpeedChartData;
    private TextView mTvRecent;
    private TextView mTvSpeed;


    private LinearLayout mLayoutStat;
    private RelativeLayout mLayoutSpeedChart;
    /**
     * Public so the host can reach it; init also attaches this view's touch listener to it.
     */
    public RelativeLayout mSpeedMeterAllLayout;

    /**
     * True when the curtain is down at scroll offset 0; false when it is slid up by curtainHeigh.
     * Touch handling, rope clicks, location updates and chart viewport updates all branch on it.
     */
    public boolean isOpen=true;

    /**
     * Raw screen Y of the last touch down and up; raw coordinates stay fixed to the screen while
     * this view's own scroll changes during the drag.
     */
    private int upY=0;
    private int downY=0;
    private int moveY=0;
    /**
     * Signed drag distance from the down point, negative upward; it is kept after ACTION_MOVE so
     * ACTION_UP can decide where to snap.
     */
    private int scrollY=0;
    /**
     * Height of the speed-info layout, used as the full slide distance; it stays 0 until the
     * runnable posted in init runs after layout.
     */
    private int curtainHeigh=0;

    private Scroller mScroller;
    /**
     * True while a Scroller animation is running; onTouch ignores gestures and setLocation skips
     * map updates while it is set.
     */
    private boolean isMove=false;


    private Context mContext;

    /**
     * X coordinate for the next chart sample; it grows by one per sample and is reset only by
     * resetChartData.
     */
    private  int mPointIndex=0;
    /**
     * Index and value of the highest speed in the visible window, used for the chart's top edge;
     * both start at 0 and are recomputed by findMax once the peak scrolls out on the left.
     */
    private  int mMaxSpeedIndex=0;
    private int mMaxSpeedInWindow=0;
    /**
     * Vertical extent of the maximum viewport set by resetViewport, in the same units as the speed
     * values.
     */
    private final int MAX_SPEED=200;
    /**
     * Number of samples shown at once; the visible window spans from right minus this size up to
     * right.
     */
    private int mSpeedChartWindowSize=60;

    /**
     * Last meter status this view has acted on; clicks are compared against it to detect a
     * transition.
     */
    private SpeedMeterView.SPEED_STATUS mSpeedViewStatus;

    /**
     * Chart series for speed and speed change; after resetChartData, list position i holds the
     * point with x equal to i, which calculateGValue and findMax rely on.
     */
    ArrayList<PointValue> mSpeedPointValueList = new ArrayList<PointValue>();
    ArrayList<PointValue> mGPointValueList= new ArrayList<PointValue>();


    /**
     * Resolved once at class load through GlobalContext, so the global context must be set up
     * before this class is first used.
     */
    private static final int SPEED_COLOR = GlobalContext.getGlobalContext().getResources().getColor(R.color.speed_chart_speed_edge_color);
    private static final int G_COLOR = GlobalContext.getGlobalContext().getResources().getColor(R.color.speed_chart_g_edge_color);

    private Line SpeedLine ;
    private Line GLine;




    /**
     * Fallback camera at Constants.DEFAULT_LATLNG, zoom 15.5, north-up and flat.
     */
    private static final CameraPosition DEFAULT_CAMERA_POSITION=new CameraPosition.Builder()
            .target(Constants.DEFAULT_LATLNG)
            .zoom(15.5f).bearing(0).tilt(0).build();

    /**
     * Map handle fetched lazily in initMap; it stays null until the first initMap call, so map
     * methods must not run before that.
     */
    protected AMap aMap;
    /**
     * Current-position marker, created by the first drawMyMarker call and moved afterwards.
     */
    protected Marker myMarker;
    private int speedMeterViewHeight;



    public NewCurtainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NewCurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewCurtainView(Context context) {
        super(context);
        init(context);
    }


    /**
     * Shared setup for all three constructors; the final switchStatus call needs every view it
     * toggles already looked up.
     */
    private void init(Context context){
        mContext=context;
        Interpolator interpolator=new DecelerateInterpolator();
        mScroller=new Scroller(context,interpolator);
        // Fully transparent background so only the inflated layout is drawn over what lies
        // beneath.
        setBackgroundColor(Color.argb(0, 0, 0, 0));

        View view= LayoutInflater.from(mContext).inflate(R.layout.curtain_new, null);

        mPowerOff=(ImageView)view.findViewById(R.id.img_power_off);
        mSpeedMeter=(SpeedMeterView)view.findViewById(R.id.circleprobar);
        mSpeedMeter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: start");
                SpeedMeterView.SPEED_STATUS newStatus = mSpeedMeter.getSpeedStatus();
                if (mSpeedViewStatus != newStatus) {
                    // Status is compared before and after the click. READY to RUNNING clears the
                    // chart and posts SpeedActionEvent(0); RUNNING to PAUSED posts the pause.
                    if (mSpeedViewStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_READY && newStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING) {
                        // 重置曲线图
                        resetViewport();
                        resetChartData();
                        // 发出开始运动信号
                        EventBus.getDefault().post(new SpeedActionEvent(SpeedActionEvent.ACTION_START));
                    }

                    if (mSpeedViewStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING && newStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_OVER || newStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_READY) {
                    }
                    if (mSpeedViewStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING && newStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_PAUSED) {
                        EventBus.getDefault().post(new SpeedActionEvent(SpeedActionEvent.ACTION_PAUSED));
                    }

                    // 此处不切换模式
                    if(mSpeedViewStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING && newStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_MAP){
                        // RUNNING to MAP slides the curtain up without recording MAP, so
                        // mSpeedViewStatus stays RUNNING and the next click is again compared with
                        // RUNNING.
                        onRopeClick();
                    }else {
                        // 切换模式
                        mSpeedViewStatus = newStatus;
                        // Any other transition is recorded and applied to visibility; switchStatus
                        // changes widgets only for READY and RUNNING.
                        switchStatus();
                    }
                }
            }
        });
        // Seeds the last-handled status so the first click is compared with the meter's initial
        // state.
        mSpeedViewStatus = mSpeedMeter.getSpeedStatus();
        mStatTotalTime=(CircularProgressBar)view.findViewById(R.id.speed_stat_total_time);
        // Fixed starting progress for each ring; of the four, only mStatTop's progress is later
        // replaced, by updateRank.
        mStatTotalTime.setProgress(50);

        mStatTotalDistance=(CircularProgressBar)view.findViewById(R.id.speed_stat_total_distance);
        mStatTotalDistance.setProgress(40);
        mStatTotalDistance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DataAnalysisActivity.class));
            }
        });

        mStatAverSpeed=(CircularProgressBar)view.findViewById(R.id.speed_stat_aver_speed);
        mStatAverSpeed.setProgress(80);

        mStatTop=(CircularProgressBar)view.findViewById(R.id.speed_stat_top);
        mStatTop.setProgress(90);
        mStatTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, RankingActivity.class));
            }
        });

        mSpeedChart=(LineChartView)view.findViewById(R.id.speed_chart);

        // initLines seeds both series and binds the chart data before any viewport is set by hand.
        initLines();
        // With calculation off, the chart keeps the viewports set in resetViewport and
        // updateViewport instead of fitting them to the data.
        mSpeedChart.setViewportCalculationEnabled(false);
        resetViewport();


        mTvRecent =(TextView)view.findViewById(R.id.speed_recent);
        mTvSpeed =(TextView)view.findViewById(R.id.speed_speed);
        mLayoutStat=(LinearLayout)view.findViewById(R.id.speed_recent_stat_layout);
        mLayoutSpeedChart=(RelativeLayout)view.findViewById(R.id.speed_chart_layout);

        mCurtainRope=(RelativeLayout)view.findViewById(R.id.layout_img_curtain_rope);
        mSpeedMeterAllLayout=(RelativeLayout)view.findViewById(R.id.speed_info_layout);

        addView(view);

        mSpeedMeterAllLayout.setOnTouchListener(this);
        // Height is read in a posted runnable because the layout has not been measured yet, so
        // getHeight would return 0 here.
        mSpeedMeter.post(new Runnable() {
            @Override
            public void run() {
                curtainHeigh = mSpeedMeterAllLayout.getHeight();
            }
        });




        mSmallMapView=(TextureMapView)view.findViewById(R.id.small_mapview);
        mSmallMapView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the small map slides the curtain up only when it is down; when it is up,
                // taps do nothing.
                if (isOpen) {
                    onRopeClick();
                }
            }
        });

        // Applies visibility for the status read from the meter before any click happens.
        switchStatus();
    }

    /**
     * READY shows the recent stats and hides the running widgets, RUNNING does the reverse; any
     * other status leaves visibility as it is.
     */
    private void switchStatus(){
        switch (mSpeedViewStatus){
            case SPEED_STATUS_READY:
                mTvRecent.setVisibility(VISIBLE);
                mLayoutStat.setVisibility(VISIBLE);
                mPowerOff.setVisibility(INVISIBLE);
                mTvSpeed.setVisibility(INVISIBLE);
                mLayoutSpeedChart.setVisibility(INVISIBLE);
                mSmallMapView.setVisibility(INVISIBLE);
                break;
            case SPEED_STATUS_RUNNING:
                mTvRecent.setVisibility(INVISIBLE);
                mLayoutStat.setVisibility(INVISIBLE);
                mPowerOff.setVisibility(VISIBLE);
                mTvSpeed.setVisibility(VISIBLE);
                mLayoutSpeedChart.setVisibility(VISIBLE);
                mSmallMapView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Animates the content scroll from startY by dy over duration ms; positive dy moves the
     * curtain up. isMove is set at once so touches are ignored even before the first computeScroll
     * frame.
     */
    public void startMoveAnim(int startY,int dy,int duration){

        isMove = true;
        // The Scroller only computes positions; invalidate starts the redraw loop in which
        // computeScroll applies them.
        mScroller.startScroll(0,startY,0,dy,duration);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Runs during each redraw; while the Scroller is still running it applies the next offset and
     * requests another frame, so one startMoveAnim call yields the whole animation.
     */
    @Override
    public void computeScroll() {
        //判断Scroller是否执行完毕：
       if (mScroller.computeScrollOffset()) {
            //通知View重绘-invalidate()->onDraw()->computeScroll()
           scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
           postInvalidate();
            isMove=true;
            mSpeedMeter.setMove(true);
        }else{
           // When the scroll ends, the moving flag is cleared in both this view and the meter,
           // which lets touches and location updates through again.
           isMove=false;
            mSpeedMeter.setMove(false);

        }
        super.computeScroll();
    }


    /**
     * Returning true on ACTION_DOWN keeps the later MOVE and UP events coming to this listener;
     * every other path returns false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(isMove){
            return false;
        }
        int dy=0;
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downY=(int)event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                upY=(int)event.getRawY();
                // A release within 10 px of the down point skips all snapping.
                if (Math.abs(upY-downY)<10){
                    break;
                }
                if(downY>upY){//上拉
                    if (isOpen) {
                        // Pulling up an open curtain needs only a twentieth of its height to close
                        // it: for a 600 px curtain middle is 30, so a 31 px drag closes it.
                        int middle=curtainHeigh/20;
                        if (Math.abs(scrollY)>middle){//判断是否超过下沿
                            // Scrolls from wherever the drag left the content to the fully raised
                            // offset curtainHeigh; the snap-back branch returns it to 0.
                            startMoveAnim(getScrollY(), curtainHeigh-getScrollY(), upDuration);
                            isOpen = false;
                            EventBus.getDefault().post(new CurtainIsShownEvent(isOpen));
                        }else{//回弹至原地
                            startMoveAnim(getScrollY(), -getScrollY(), upDuration);
                            isOpen = true;
                            EventBus.getDefault().post(new CurtainIsShownEvent(isOpen));
                        }
                    }
                }else if(!isOpen){//下拉
                    // Dragging down a closed curtain past half the height reopens, e.g. over 300
                    // px for 600. Less than that snaps back closed.
                    if (scrollY>curtainHeigh/2){//判断时候超过上沿，超过上沿弹出到初始位置，否则撤回初始位置
                        startMoveAnim(getScrollY(), -getScrollY(), upDuration);
                        isOpen=true;
                        EventBus.getDefault().post(new CurtainIsShownEvent(isOpen));
                    }else{
                        startMoveAnim(getScrollY(), curtainHeigh-getScrollY(), upDuration);
                        isOpen=false;
                        EventBus.getDefault().post(new CurtainIsShownEvent(isOpen));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // For an upward drag scrollY is negative, and an open curtain follows it with
                // scrollTo(0, -scrollY), e.g. 40 px up gives scroll 40.
                moveY=(int)event.getRawY();
                scrollY=moveY-downY;
                if(scrollY<0){//上拉

                    // dy is always 0 here, so the limit is the meter's bottom coordinate within
                    // its parent; past it the content stays at the last position.
                    if(isOpen&&Math.abs(scrollY)<=mSpeedMeter.getBottom()-dy){
                        scrollTo(0, -scrollY);
                    }
                }else{//下拉
                    if (!isOpen&&scrollY<=curtainHeigh){
                        // A closed curtain starts at scroll curtainHeigh and follows the finger
                        // down, e.g. a 200 px drag on a 600 px curtain gives scroll 400; drags
                        // longer than the curtain are not followed.
                        scrollTo(0, curtainHeigh-scrollY);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    //继续跟踪，切换状态
    public void performContinueTracking(){
        // Records RUNNING without calling switchStatus, so widget visibility stays as it was; only
        // the meter is told to continue.
        mSpeedViewStatus= SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING;
        mSpeedMeter.performContinue();
    }

    // 停止跟踪，切换状态
    public void performStopTracking(){
        // Records READY and updates visibility before the meter stops, so the recent-stat widgets
        // reappear.
        mSpeedViewStatus= SpeedMeterView.SPEED_STATUS.SPEED_STATUS_READY;
        switchStatus();
        mSpeedMeter.performStop();
    }

    /**
     * Toggles by the full height with a fixed start, 0 when open and curtainHeigh when closed,
     * rather than the current scroll; the meter is hidden or shown to match.
     */
    public void onRopeClick(){

        if(isOpen){//上拉
            startMoveAnim(0, curtainHeigh, upDuration);
            mSpeedMeter.showSpeedMeter(false);
        }else{//下拉
            startMoveAnim(curtainHeigh,-curtainHeigh, downDuration);
            mSpeedMeter.showSpeedMeter(true);
        }
        isOpen=!isOpen;
        EventBus.getDefault().post(new CurtainIsShownEvent(isOpen));
    }

    /**
     * Upward slides take 700 ms and downward ones 500 ms; onTouch uses upDuration for every snap.
     */
    private int upDuration=700;
    private int downDuration=500;

    /**
     * These setters check the meter's own status, not mSpeedViewStatus, and drop the value unless
     * it is RUNNING.
     */
    public void setSpeedMeterTime(long time) {
        if (mSpeedMeter.getSpeedStatus() == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING) {
            mSpeedMeter.setTime(time);
        }
    }

    /**
     * Speeds accepted here are also appended to the chart.
     */
    public void setSpeedMeterSpeed(int speed){
        LogUtils.d(TAG,"set speed = " + speed);
        if (mSpeedMeter.getSpeedStatus() == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING) {
            mSpeedMeter.setValue(speed);
            addSpeedData(speed);
        }
    }


    public void setSpeedMeterRpm(int rpm){
        if (mSpeedMeter.getSpeedStatus() == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING){
            mSpeedMeter.setRpm(rpm);
        }
    }

    /**
     * Mileage is truncated to an int for display, e.g. 12.7 shows as 12; a null argument leaves
     * its ring untouched.
     */
    public void updatePersonaProfile(Double mileage, Long total, Long rank) {
        if (mileage != null) {
            mStatTotalDistance.setValue((int) (double) mileage);
        }
        if (total != null) {
            mStatTotalTime.setTime(total);
        }
    }

    /**
     * Adds one point to each series at x equal to mPointIndex; the viewport follows only while the
     * curtain is open, but points are stored either way.
     */
    private void addSpeedData(int speed){
        LogUtils.d(TAG,"add new speed = "+speed);

        PointValue pv = new PointValue(mPointIndex,speed);
        mSpeedPointValueList.add(pv);
        PointValue pvg = new PointValue(mPointIndex, calculateGValue(speed));
        mGPointValueList.add(pvg);
        if(isOpen) {
            updateViewport(speed);
        }
        mPointIndex++;
    }

    /**
     * Change from the previous stored speed, e.g. 25 after 18 gives 7; at mPointIndex 0 the
     * previous value is taken as 0.
     */
    private float calculateGValue(int speed) {
        return speed - (mPointIndex > 0 ? mSpeedPointValueList.get(mPointIndex - 1).getY() : 0);
    }


    /**
     * Slides the visible window to the newest sample and sets its top edge to the window's peak
     * plus 5.
     */
    private void updateViewport(final int speed){
        Viewport vMax = new Viewport(mSpeedChart.getMaximumViewport());// 设定最大区域

        if (speed > mMaxSpeedInWindow) {
            mMaxSpeedIndex = mPointIndex;
            mMaxSpeedInWindow = speed;
        }

        // Until more than 60 samples exist the maximum viewport's right edge stays at 60 from
        // resetViewport; after that it tracks mPointIndex, e.g. at 75 the window becomes 15 to 75.
        if (mPointIndex > mSpeedChartWindowSize) {
            vMax.right = mPointIndex;
            mSpeedChart.setMaximumViewport(vMax);

            Log.d(TAG, "updateViewport: refine left=" + vMax.left + ", right=" + vMax.right);
        }
        Viewport vCurrent = new Viewport(mSpeedChart.getCurrentViewport()); // 当前区域
        vCurrent.left = vMax.right - mSpeedChartWindowSize;
        vCurrent.right = vMax.right;
        // A new peak raises the top to peak plus 5, e.g. 42 gives 47; otherwise, once the peak
        // index is left of the window, findMax rescans and the top follows the new peak, so it can
        // also shrink.
        if (vCurrent.top < mMaxSpeedInWindow){
            vCurrent.top = mMaxSpeedInWindow + 5;
        }else if(vCurrent.left > mMaxSpeedIndex){
            findMax((int) vCurrent.left + 1, mSpeedChartWindowSize);
            vCurrent.top = mMaxSpeedInWindow + 5;
        }
        mSpeedChart.setCurrentViewport(vCurrent);
    }
    /**
     * Linear scan of windowSize points from startIndex, so the list must hold every index in that
     * range; an all-zero window leaves index -1 and max 0.
     */
    private void findMax(int startIndex, int windowSize){
        int max = 0;
        int index = -1;
        for (int i = startIndex; i < startIndex + windowSize; i++){
            if (mSpeedPointValueList.get(i).getY() > max){
                max = (int)mSpeedPointValueList.get(i).getY();
                index = i;
            }
        }
        mMaxSpeedIndex = index;
        mMaxSpeedInWindow = max;
    }
    /**
     * Empties both series, including the seed points, and restarts x at 0; the READY to RUNNING
     * click calls it together with resetViewport.
     */
    private void resetChartData(){
        mSpeedPointValueList.clear();
        mGPointValueList.clear();
        mPointIndex = 0;
        mMaxSpeedIndex = 0;
        mMaxSpeedInWindow = 0;
    }
    /**
     * Maximum viewport runs 0 to 60 across and 0 to 200 up; the current viewport reuses it with
     * top 10, so the chart starts zoomed to low speeds and updateViewport raises it.
     */
    private void resetViewport(){
        Viewport v = new Viewport(mSpeedChart.getMaximumViewport());
        v.bottom = 0;
        v.top = MAX_SPEED;
        v.left = 0;
        v.right = mSpeedChartWindowSize;
        mSpeedChart.setMaximumViewport(v);
        v.top = 10;
        mSpeedChart.setCurrentViewport(v);
    }

    /**
     * Builds the speed line as a filled cubic curve without point markers or labels, at half the
     * default stroke width.
     */
    private void initLines() {
        SpeedLine = new Line();
        SpeedLine.setColor(SPEED_COLOR);
        SpeedLine.setCubic(true);
        SpeedLine.setFilled(true);
        SpeedLine.setHasLabels(false);
        SpeedLine.setHasLabelsOnlyForSelected(false);
        SpeedLine.setHasLines(true);
        SpeedLine.setHasPoints(false);
        SpeedLine.setShape(ValueShape.CIRCLE);
        SpeedLine.setAreaTransparency(200);
        SpeedLine.setStrokeWidth(SpeedLine.getStrokeWidth() / 2);

        // The copy constructor gives GLine the same style; only its color is changed.
        GLine = new Line(SpeedLine);
        GLine.setColor(G_COLOR);

        List<Line> lines = new ArrayList<>();
        // Each series starts with a seed point at (0,0).
        mSpeedPointValueList.add(new PointValue(0,0));
        SpeedLine.setValues(mSpeedPointValueList);
        mGPointValueList.add(new PointValue(0,0));
        GLine.setValues(mGPointValueList);
        lines.add(SpeedLine);

        mSpeedChartData = new LineChartData(lines);
        Axis axisX = new Axis(); //X轴
        Axis axisY = new Axis().setHasLines(true); //Y轴


        mSpeedChartData.setAxisXBottom(axisX); //x 轴在底部
        mSpeedChartData.setAxisYRight(axisY);
        mSpeedChartData.setBaseValue(Float.NEGATIVE_INFINITY);
        mSpeedChart.setLineChartData(mSpeedChartData);

    }



    /**
     * Call once from the host's onCreate with its saved state, before the other lifecycle methods.
     */
    public void initMap(Bundle savedInstanceState){
        mSmallMapView.onCreate(savedInstanceState);
        initMap();
    }
    /**
     * Each resume also re-runs initMap, so the camera jumps to the last known location again.
     */
    public void onResume() {
        if(mSmallMapView!=null) {
            mSmallMapView.onResume();
            initMap();
        }
    }

    public void onPause() {
        if(mSmallMapView!=null) {
            mSmallMapView.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if(mSmallMapView!=null) {
            mSmallMapView.onSaveInstanceState(outState);
        }
    }

    public void onDestroy(){
        if(mSmallMapView!=null) {
            mSmallMapView.onDestroy();
        }
    }

    /**
     * Fetches the map and sets its UI only once; the traffic setting and the camera move run on
     * every call, and a null last-known location falls back to the default coordinate.
     */
    private void initMap() {
        if (aMap == null) {

            aMap = mSmallMapView.getMap();
            setMapUi();
        }
        setTraffic();
        AMapLocation location = GlobalContext.getLocationClient().getLastKnownLocation();
        moveCamera(location);

    }

    private void setMapUi() {
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setLogoPosition(0);
    }

    /**
     * Builds a traffic style with four congestion colors, then switches the traffic layer off.
     */
    private void setTraffic() {
        MyTrafficStyle myTrafficStyle = new MyTrafficStyle();
        myTrafficStyle.setSeriousCongestedColor(0xff92000a);
        myTrafficStyle.setCongestedColor(0xffea0312);
        myTrafficStyle.setSlowColor(0xffff7508);
        myTrafficStyle.setSmoothColor(0xff00a209);
        aMap.setTrafficEnabled(false);
    }

    /**
     * Ignored while the curtain animates or is slid up, so the small map follows the rider only
     * while it is on screen.
     */
    public void setLocation(AMapLocation location){
        if(!isMove && isOpen) {
            LogUtils.d(TAG,"setLocation  lat:"+location.getLatitude()+",lon:"+location.getLongitude());
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            drawMyMarker(latLng);
            moveCamera(location);
        }
    }

    /**
     * Reuses the marker by moving it; a marker found hidden is destroyed and rebuilt with the
     * location_me icon scaled to 100 by 100.
     */
    protected void drawMyMarker(LatLng latlng) {
        if(myMarker!=null && !myMarker.isVisible()){
            myMarker.destroy();
            myMarker=null;
        }
        if (myMarker == null) {
            Bitmap bMap = BitmapUtils.zoomBitmap(
                    BitmapFactory.decodeResource(this.getResources(), R.drawable.location_me), 100, 100);
            BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);
            MarkerOptions options = new MarkerOptions().draggable(false)
                    .icon(des).position(latlng);
            myMarker = aMap.addMarker(options);
        } else {
            myMarker.setPosition(latlng);
        }
    }



    /**
     * Moves the camera without animation to zoom 15.5 and 30 degrees tilt, centred on the location
     * with the marker drawn there, or on Constants.DEFAULT_LATLNG without a marker when location
     * is null.
     */
    protected void moveCamera(AMapLocation location) {
        CameraPosition cameraPosition=null;
        if(location!=null){
            LatLng latLng= new LatLng(location.getLatitude(),location.getLongitude());
            drawMyMarker(latLng);
            cameraPosition = new CameraPosition.Builder()
                    .target(latLng).zoom(15.5f).bearing(0).tilt(30).build();
        }else{
            cameraPosition= new CameraPosition.Builder()
                    .target(Constants.DEFAULT_LATLNG).zoom(15.5f).bearing(0).tilt(30).build();
        }

        CameraUpdate cU = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.moveCamera( cU );
    }

    /**
     * The ring shows rank as a share of the contacts plus the user, e.g. rank 3 with 9 contacts
     * gives 3 of 10, so 30; ranks 1 to 3 get a medal icon and any other rank shows its number.
     */
    public void updateRank(long rank) {
        int totalCircle = FriendHelper.getInstance().getContactList().size() + 1;// 这里要加上自己
        int percentage = (int) ((rank / (double) totalCircle) * 100);
        mStatTop.setProgress(percentage);

        if (rank == 1) {
            mStatTop.setIconResource(getResources().getDrawable(R.drawable.gold_medal));
        } else if (rank == 2) {
            mStatTop.setIconResource(getResources().getDrawable(R.drawable.silver_medal));
        } else if (rank == 3) {
            mStatTop.setIconResource(getResources().getDrawable(R.drawable.bronze_medal));
        } else {
            mStatTop.setCommonValue("" + rank);
        }
    }

    /**
     * Meters become km and are divided by hours, total ms over 3,600,000, e.g. 5000 m over
     * 1,800,000 ms is 5 km in 0.5 h, so 10 km/h. Zero or negative meters leave distance and speed
     * unchanged.
     */
    public void updateMileAndTime(double meters, long total) {

        if(meters > 0){
            double mileages = meters / 1000;
            if(mileages <= 10){
                double avgSpeed = mileages / (total / 3600000f);
                if(avgSpeed >= 0) {
                    // For rides up to 10 km, averages below 0.1 km/h show as 0.0; longer rides
                    // show the formatted value directly.
                    if(avgSpeed < 0.1){
                        mStatAverSpeed.setValue(0.0);
                    } else {
                        mStatAverSpeed.setValue(FormatUtils.doubleDistance1(avgSpeed));
                    }
                }
                mStatTotalDistance.setValue(FormatUtils.doubleDistance1(mileages));
            }
            else{
                double avgSpeed = mileages / (total / 3600000f);
                if(avgSpeed >= 0) {
                    mStatAverSpeed.setValue(FormatUtils.doubleDistance1(avgSpeed));
                }
                mStatTotalDistance.setValue(FormatUtils.doubleDistance1(mileages));

            }
        }
        // Time is set independently of distance, so a positive total with no distance still
        // updates the time ring.
        if(total > 0) {
            mStatTotalTime.setTime(total);
        }
    }
}
