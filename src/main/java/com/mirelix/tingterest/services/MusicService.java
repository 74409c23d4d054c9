/*
 * Plays entries from a list of Music items through one MediaPlayer for clients bound via
 * MyMusicBinder. play(index) clamps the index, loads that entry's audio URL with a blocking
 * prepare, starts it and reports the index to the listener, and next and pre step through the list
 * with wraparound. A single background thread started in onCreate publishes the playback position
 * to the listener. The listener and the player are guarded by the service's lock, which onUnbind
 * and release also take. Android creates services through the no-arg constructor, so the list must
 * be supplied with updateMusicList before play is called.
 */
package com.mirelix.tingterest.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.mirelix.tingterest.pojo.Music;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener{
    /**
     * Created in onCreate and set to null in release.
     */
    private MediaPlayer mPlayer;
    /**
     * A single thread that runs only the progress loop; release shuts it down and drops the
     * reference.
     */
    private ExecutorService mProgressUpdateExecutor = Executors.newSingleThreadExecutor();
    private int mPlayingPosition;
    /**
     * Set by the bound client and cleared in onUnbind; it receives positions in milliseconds and
     * track indices.
     */
    private OnMusicEventListener mListener;
    private boolean isShaking;
    private SensorManager mSensorManager;
    /**
     * Read by play, next and pre. It is replaced wholesale, so the caller's list object is the one
     * in use.
     */
    private ArrayList<Music> musicArrayList = new ArrayList<Music>();
    private final IBinder musicBind = new MyMusicBinder();



    public MusicService(){

    }
    public MusicService(ArrayList<Music> m){
        this.musicArrayList= m;
    }
    /**
     * Only the reference changes; mPlayingPosition keeps its old index even if the new list is
     * shorter.
     */
    public void updateMusicList(ArrayList<Music> m){
        this.musicArrayList = m;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("MY TAG", "MUS onCompletion");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("MY TAG", "MUS... +onBind");
        return musicBind;
    }




    public class MyMusicBinder extends Binder {
        public MusicService getServices() {
            Log.i("MY TAG", "MusicService MUS");
            return MusicService.this;
        }
    }


    @Override
    public void onCreate() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        Log.i("MY TAG", "MUS onCreate");
        // The loop starts before any listener exists; it publishes nothing until
        // setOnMusicEventListener is called and playback begins.
        mProgressUpdateExecutor.execute(mPublishProgressRunnable);
        mPlayer.setOnBufferingUpdateListener(mBufferUpdateListener);
        super.onCreate();
    }

    private MediaPlayer.OnBufferingUpdateListener mBufferUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Log.i("MY TAG", "MUS percent" +percent );
        }
    };


    public void setOnMusicEventListener(OnMusicEventListener l) {
        Log.i("MY TAG","MUS  setOnMusicEventListener");
        mListener = l;
    }



    private Runnable mPublishProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls once per second. It publishes the position in milliseconds only while playing
            // and with a listener set. SystemClock.sleep keeps an interrupt pending, so the
            // shutdownNow() in release() ends the loop after the current second. release() and
            // onUnbind hold the same lock while they drop the player and the listener.
            while (!Thread.currentThread().isInterrupted()) {
                Log.i("MY TAG", "MUS mPublishProgressRunnable Enter ");
                synchronized (MusicService.this) {
                    if (mPlayer != null && mPlayer.isPlaying() && mListener != null) {
                        Log.i("MY TAG", "MUS mPublishProgressRunnable IF loop");
                        mListener.onPublish(mPlayer.getCurrentPosition());
                    }
                }
                SystemClock.sleep(1000);
            }
        }
    };

    /**
     * The index is clamped into range: with 5 entries, play(7) plays 4 and play(-2) plays 0. With
     * an empty list the index ends at -1, get throws, the catch logs it, and -1 is stored and
     * returned.
     */
    public int play(int position) {

        if (position < 0) {
            position = 0;
        }
        if (position >= musicArrayList.size()) {
            position = musicArrayList.size() - 1;
        }
        try {
            mPlayer.reset();
            // An entry without Audio throws NullPointerException here, and that is caught below
            // like any other failure.
            mPlayer.setDataSource(musicArrayList.get(position).getAudio().getUrl());

            // prepare blocks the calling thread until the source is ready, which for a network URL
            // means waiting on the network.
            mPlayer.prepare();
            start();
            // onChange fires only after prepare and start succeed.
            if (mListener != null) {
                mListener.onChange(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("cav", ""+e);
        }
        // The clamped index is stored even when loading failed, so next and pre continue from it.
        mPlayingPosition = position;
        return mPlayingPosition;
    }


    /**
     * Plays a URL outside the list without changing mPlayingPosition, so next and pre keep
     * stepping from the last list index. A null URL is ignored.
     */
    public void musicPlay(String songUrl){

        if(songUrl!=null) {
            try {
                mPlayer.reset();
                mPlayer.setDataSource(songUrl);
                mPlayer.prepare();
                start();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("cav", ""+e);
            }
        }
    }




    public int next() {
        // Wraps to 0 after the last entry of the list play() uses.
        if (mPlayingPosition >= musicArrayList.size() - 1) {
            return play(0);
        }
        return play(mPlayingPosition + 1);
    }

    /**
     * With 5 entries, pre at index 0 wraps to play(4).
     */
    public int pre() {
        if (mPlayingPosition <= 0) {
            return play(musicArrayList.size() - 1);
        }
        return play(mPlayingPosition - 1);
    }

    /**
     * Returns false after release nulls the player, instead of throwing.
     */
    public boolean isPlaying() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            return true;
        }
        return false;
    }






    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MY TAG", "MUS onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public int getCurrentPosition(){
        Log.i("MY TAG","MUS getCurrentPosition() "+mPlayer.getCurrentPosition());
        return mPlayer.getCurrentPosition();
    }
    /**
     * Returns the position in milliseconds at which playback paused; start resumes from there.
     */
    public int pausePlayer(){
        mPlayer.pause();
        Log.i("MY TAG", "MUS pausePlayer() "+ mPlayer.getCurrentPosition());
        return mPlayer.getCurrentPosition();
    }







    /**
     * Both methods run on the caller's thread: onPublish is called from the progress thread with
     * milliseconds, and onChange from whichever thread called play.
     */
    public interface OnMusicEventListener{
        public void onPublish(int percent);
        public void onChange(int position);
    }

    @Override
    public void onDestroy() {
        release();
        Log.i("MY TAG", "MUS OnDestory");
        super.onDestroy();
    }

    @Override
    public synchronized boolean onUnbind(Intent intent) {
        mListener = null;
        Log.i("MY TAG", "MUS onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i("MY TAG", "onRebind MUS");
        super.onRebind(intent);
    }

    /**
     * Returns 0 while paused, even when a track is loaded.
     */
    public int getDuration(){
        if(!isPlaying()){
            return 0;
        }
        return mPlayer.getDuration();
    }



    /**
     * A seek is ignored while paused.
     */
    public void seek(int msec) {
        Log.i("MY TAG","MUS seek " + msec);
        if (isPlaying()) {
            mPlayer.seekTo(msec);
        }
    }

    public void start() {
        Log.i("MY TAG", "start() MUS");
        mPlayer.start();
    }





    /**
     * Called from onDestroy. Afterwards the player and executor are null, and isPlaying and
     * getDuration return false and 0.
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
}
