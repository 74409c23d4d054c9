/*
 * Draws a fixed-size dial from bitmaps: a background, a wedge of the "run" image whose sweep
 * follows mAngle, power background and fill images, and a pointer rotated by the same amount. init
 * decodes the bitmaps unscaled and creates the paints. onSizeChanged gives the run paint its
 * shader and sets the wedge oval. onMeasure takes the view size from the run bitmap. setAngle
 * stores the angle and requests a redraw.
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mirelix.bike.R;

public class SmallDial extends View{
    private Bitmap backBitmap;
    private Bitmap power_backBitmap;
    private Bitmap runBitmap;
    private Bitmap power_runBitmap;
    private Bitmap pointerBitmap;
    private Paint mBackPaint;
    private Paint mRunPaint;
    private RectF mOval;
    private float mAngle = 0;
    public SmallDial(Context context) {
        super(context);
        init();
    }

    public SmallDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init(){
        //不缩放的图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without density scaling, the bitmap pixel sizes match the rects and oval built from
        // them.
        options.inScaled = false;
        backBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tboard_smalldial_background,options);
        runBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tboard_smalldial_run,options);
        pointerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tboard_smalldial_pointer,options);
        power_backBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tboard_power_background,options);
        power_runBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tboard_power_run,options);

        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mRunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    //初始化渐变画笔
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //渐变:用Bitmap填充Circle
        BitmapShader bitmapShader = new BitmapShader(runBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mRunPaint.setShader(bitmapShader);
        //扇形轮廓
        mOval = new RectF(0,0, runBitmap.getWidth(), runBitmap.getHeight()); //画布中大椭圆的轮廓
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The power images below are also stretched into this rect.
        RectF rect = new RectF(0,0, backBitmap.getWidth(), backBitmap.getHeight()); //画布中大椭圆的轮廓

        //画底部轮廓
        canvas.drawBitmap(backBitmap,null,rect,mBackPaint);

        //画顶部动画轮廓
        //-3.2f为一个单位角度
        canvas.drawArc(mOval,107,(-3.2f * (mAngle / 100)),true,mRunPaint);

        //画电量背景和电量图
        canvas.drawBitmap(power_backBitmap,null,rect,mBackPaint);
        canvas.drawBitmap(power_runBitmap,null,rect,mBackPaint);

        //画指针
        canvas.save(); // 保存当前绘画空间
        // A zero angle leaves the pointer unrotated. Otherwise the pointer gets an extra -4
        // degrees, so mAngle 1000 rotates it by -36 degrees about the pointer bitmap's centre.
        if(mAngle == 0){
            canvas.rotate(0,pointerBitmap.getWidth()/2,pointerBitmap.getHeight()/2); // 旋转画布图片
        }else{
            canvas.rotate((mAngle / 100) * -3.2f - 4,pointerBitmap.getWidth()/2,pointerBitmap.getHeight()/2);
        }
        Log.d("角度",""+mAngle);
        canvas.drawBitmap(pointerBitmap, 0, 0, mRunPaint);
        canvas.restore(); // 重置画布空间，以绘制初始化状态
    }

    /**
     * The measure specs are ignored, so the view size comes only from the run bitmap.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measuredHeight = runBitmap.getHeight();
        final int measuredWidth = runBitmap.getWidth();
        setMeasuredDimension(measuredHeight,measuredWidth);
    }

    //设置顶部轮廓角度
    public void setAngle(float mAngle) {
        this.mAngle = mAngle;
        // invalidate must be called on the UI thread.
        invalidate();
    }
}
