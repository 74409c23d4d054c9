/*
 * Music playback service that also skips tracks on a strong shake. onCreate builds the MediaPlayer
 * with completion, prepared and error callbacks and starts a thread that sends the current
 * position to the listener every 200 ms. play prepares a source asynchronously; onPrepared starts
 * it and onCompletion calls next, so tracks chain, and next and pre wrap using the size of
 * MusicUtils.sMusicList. Binding registers an accelerometer listener and onUnbind removes it with
 * the client listener, and onDestroy releases the player and stops the progress thread.
 */
package com.mirelix.tingterest.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import com.mirelix.tingterest.utils.L;
import com.mirelix.tingterest.utils.MusicUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayService extends Service implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener{
    private MediaPlayer mPlayer;
    private ExecutorService mProgressUpdateExecutor = Executors.newSingleThreadExecutor();
    /**
     * Index into MusicUtils.sMusicList that next and pre step from, and that onRebind reports
     * back.
     */
    private int mPlayingPosition;
    /**
     * Cleared in onUnbind under the same lock the progress loop uses.
     */
    private OnMusicEventListener mListener;



    @Override
    public IBinder onBind(Intent intent) {
        // Shake detection runs only while a client is bound; mSensorManager was obtained in
        // onCreate, which runs first.
        mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        L.l("MY TAG", "  IBinder onBind(Intent intent)  PlayService");
        // A new PlayBinder on each call, and every one returns this same service.
        return new PlayBinder();
    }

    public class PlayBinder extends Binder {
        public PlayService getService() {
            L.l("MY TAG", " PlayService getService()  PlayService");
            return PlayService.this;
        }
    }

    /**
     * The partial wake lock keeps the CPU running while playing with the screen off.
     */
    public void initMusicPlayer(MediaPlayer player) {
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        L.l("MY TAG", "   onCreate()  PlayService");
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        initMusicPlayer(mPlayer);
        // Started once per service; release stops it.
        mProgressUpdateExecutor.execute(mPublishProgressRunnable);
    }

    public void setOnMusicEventListener(OnMusicEventListener l) {
        mListener = l;
    }

    private Runnable mPublishProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // SystemClock.sleep keeps an interrupt pending, so the shutdownNow() in release() ends
            // the loop. release() and onUnbind hold the same lock while they drop the player and
            // the listener.
            while (!Thread.currentThread().isInterrupted()) {
                synchronized (PlayService.this) {
                    if (mPlayer != null && mPlayer.isPlaying() && mListener != null) {
                        mListener.onPublish(mPlayer.getCurrentPosition());
                    }
                }
                SystemClock.sleep(200);//避免更新频率太快
            }
        }
    };

    public int play(int position) {
        try {
            // Always loads the same fixed source whatever position is given. position only reaches
            // onChange and mPlayingPosition.
            mPlayer.reset();
            L.l("MY TAG","   play(int position)   PlayService");
            mPlayer.setDataSource("http://musicdata.baidu.com/data2/music/134375581/14945107241200128.mp3");
            // prepareAsync() returns at once; onPrepared starts playback when the source is ready.
            mPlayer.prepareAsync();
            if (mListener != null) {
                mListener.onChange(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Records the index even when loading failed.
        mPlayingPosition = position;
        return mPlayingPosition;
    }

    /**
     * Returns -1 when already playing; otherwise it resumes and returns the current index.
     */
    public int resume() {
        if (isPlaying()) {
            return -1;
        }
        mPlayer.start();
        L.l("MY TAG","   resume()   PlayService");
        return mPlayingPosition;
    }

    /**
     * Returns -1 when nothing is playing; otherwise it pauses and returns the current index.
     */
    public int pause() {
        if (!isPlaying()) {
            return -1;
        }
        mPlayer.pause();
        L.l("MY TAG", "   pause()   PlayService");
        return mPlayingPosition;
    }

    /**
     * With 3 entries, index 2 wraps to play(0) and index 0 goes to play(1). An empty list makes
     * the bound -1, so any index goes to play(0).
     */
    public int next() {
        if (mPlayingPosition >= MusicUtils.sMusicList.size() - 1) {
            L.l("MY TAG", "   next()   PlayService");
            return play(0);
        }
        return play(mPlayingPosition + 1);
    }

    /**
     * With 3 entries, index 0 wraps to play(2).
     */
    public int pre() {
        if (mPlayingPosition <= 0) {
            L.l("MY TAG", "  pre()  PlayService");
            return play(MusicUtils.sMusicList.size() - 1);
        }
        return play(mPlayingPosition - 1);
    }

    public boolean isPlaying() {
        L.l("MY TAG", "  isPlaying()  PlayService");
        if (mPlayer != null && mPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    public int getPlayingPosition() {
        return mPlayingPosition;
    }

    public int getDuration(){
        if(!isPlaying()){
            return 0;
        }
        return mPlayer.getDuration();
    }

    public void seek(int msec) {
        if (isPlaying()) {
            mPlayer.seekTo(msec);
        }
    }

    /**
     * Called only from onPrepared, once the asynchronous prepare has finished.
     */
    private void start() {
        L.l("MY TAG", " start()   PlayService");
        mPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Chains into the next track, and past the last entry wraps back to index 0.
        next();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Handled, so a track that fails to load stops here as the blocking prepare's exception
        // did, and does not reach onCompletion and the next track.
        return true;
    }




    /**
     * Returning true makes the system call onRebind for later binds, which restores shake
     * detection. The method is synchronized so the listener is not cleared while the progress loop
     * is using it.
     */
    @Override
    public synchronized boolean onUnbind(Intent intent) {
        L.l("MY TAG", "  onUnbind(Intent intent)    PlayService");
        L.l("play service","unbind");
        mListener = null;
        mSensorManager.unregisterListener(mSensorEventListener);
        return true;
    }




    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        L.l("MY TAG", " onRebind(Intent intent)   PlayService");
        // onUnbind stopped shake detection, so it starts again as in onBind.
        mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        if (mListener != null) {
            mListener.onChange(mPlayingPosition);
        }
    }

    /**
     * Releases the player first, then stops shake detection in case a client is still bound.
     */
    @Override
    public void onDestroy() {
        release();
        L.l("MY TAG", " onDestroy()   PlayService");
        mSensorManager.unregisterListener(mSensorEventListener);
        super.onDestroy();
    }

    /**
     * Runs under the lock the progress loop takes, so the loop never reads a player that is being
     * released.
     */
    private synchronized void release() {
        if (!mProgressUpdateExecutor.isShutdown())
            mProgressUpdateExecutor.shutdownNow();
        mProgressUpdateExecutor = null;
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
    }

    /**
     * onPublish gets the position in milliseconds from the progress thread, not the main thread,
     * and onChange gets the list index from play and onRebind.
     */
    public interface OnMusicEventListener {
        /**
         * 发布音乐进度更新
         */
        public void onPublish(int percent);

        /**
         * 切换歌曲时调用
         */
        public void onChange(int position);
    }


    //shake to play next
    private boolean isShaking;
    private SensorManager mSensorManager;
    /**
     * Accelerometer values are in m/s². A trigger needs all three axes above 8, so a phone resting
     * with about 9.8 on one axis does not skip, while a reading such as (9, -9, 9) does. isShaking
     * blocks further skips for 200 ms.
     */
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!isShaking && Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
                float[] values = event.values;
                if (Math.abs(values[0]) > 8 && Math.abs(values[1]) > 8 && Math.abs(values[2]) > 8) {//三个方向的值都需超过阈值
                    isShaking = true;
                    next();
                    new Handler().postDelayed(new Runnable() {//摇一次只执行一次，规定时间后才执行下次
                        @Override
                        public void run() {
                            isShaking = false;
                        }
                    }, 200);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {}
    };
}
