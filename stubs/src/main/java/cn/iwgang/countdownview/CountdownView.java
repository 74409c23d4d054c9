// Stand-in for CountdownView: a TextView showing the time left as mm:ss (HH:mm:ss from an hour up),
// ticking each second on the main looper and firing OnCountdownEndListener at zero.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    private OnCountdownEndListener endListener;
    private long endTime;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    public void start(long millis) {
        stop();
        endTime = SystemClock.uptimeMillis() + millis;
        update();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private void update() {
        long remain = Math.max(0, endTime - SystemClock.uptimeMillis());
        long seconds = (remain + 999) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        setText(h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s));
        if (remain == 0) {
            if (endListener != null) {
                endListener.onEnd(this);
            }
            return;
        }
        long untilNextSecond = remain - (seconds - 1) * 1000;
        handler.postDelayed(tick, untilNextSecond);
    }
}
