/*
 * Streams one song URI through a single MediaPlayer for a bound client. onStartCommand stores the
 * URI, a client reaches the service through MyBinder.getServices, and playSong resets the player
 * and prepares it asynchronously so that onPrepared starts playback. onBufferingUpdate copies the
 * stream duration into totalTime, which stays usable while paused. The player is created in
 * onCreate or onRebind and released in onUnbind, and each new player goes through initMusicPlayer
 * so its callbacks reach this service.
 */
package com.mirelix.tingterest.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.mirelix.tingterest.utils.L;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BoundServices extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener{
    /**
     * Shared by every method, and replaced by a fresh instance in onRebind.
     */
    private MediaPlayer player;
    /**
     * Written only by onStartCommand, so startService with the "SongUri" extra must come before
     * playSong.
     */
    private String SongUri;
    public static String LOG_TAG = "BoundService";
    /**
     * Duration in milliseconds, refreshed on each buffering callback and 0 before the first one.
     */
    public int totalTime = 0;
    public int CurrentPosition = 0;
    private IBinder mBinder = new MyBinder();
    private ExecutorService mProgressUpdateExecutor = Executors.newSingleThreadExecutor();
    private int mPlayingPosition;
    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets only if playback advanced past position 0. mp is the player that finished.
        if(player.getCurrentPosition()>0){
            player = mp;
            player.reset();
            Log.v(LOG_TAG , "onCompletion +" + player.getCurrentPosition());
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.v(LOG_TAG, "Playback Error");
        player.reset();
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call
        // onCompletion.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reached after prepareAsync in playSong, so playback starts only once the stream is
        // ready.
        mp.start();
    }

    public boolean isPlaying() {
        L.l("MY TAG", "  isPlaying()  PlayService");
        // The null check keeps this usable on a service whose player has not been created.
        if (player != null && player.isPlaying()) {
            return true;
        }
        return false;
    }
    /**
     * pre and next only log, because this service keeps no track list to step through.
     */
    public void pre(){
        L.l("MY TAG", " pre() PlayService");
    }
    public void next(){
        L.l("MY TAG", "  next()  PlayService");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Called repeatedly while a network stream loads, with percent as the buffered share from
        // 0 to 100; the duration is stored each time.
        setTotalTime(mp.getDuration());

        Log.i(LOG_TAG,"percent " + percent +
                "     mp.getDuration(); "+ mp.getDuration()+" mp Current Position" + mp.getCurrentPosition());
    }


    /**
     * A client in the same process casts the IBinder from onServiceConnected to MyBinder and calls
     * getServices to reach this instance directly.
     */
    public class MyBinder extends Binder {
        public BoundServices getServices() {
            return BoundServices.this;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Log.v(LOG_TAG, "in onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(LOG_TAG, "in onCreate");
        // playSong reuses the player through reset until onUnbind releases it.
        player = new MediaPlayer();
        initMusicPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only stores the URI. Playback waits until playSong is called. A sticky restart delivers
        // a null intent.
        if (intent != null) {
            SongUri = intent.getStringExtra("SongUri");
        }
        Log.v(LOG_TAG, "   SongUri : "+SongUri);
        return Service.START_STICKY;
    }

    /**
     * The partial wake lock keeps the CPU running during playback with the screen off, and routing
     * all four callbacks to this service lets playSong depend on onPrepared.
     */
    public void initMusicPlayer() {
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.v(LOG_TAG, "in onRebind");
        super.onRebind(intent);
        // onUnbind released the player, so a rebound client gets a new one.
        player = new MediaPlayer();
        initMusicPlayer();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.v(LOG_TAG, "in onUnbind +  player.stop();+  player.release(); ");
        // Stops and frees the player when the last client unbinds. Returning true requests
        // onRebind for later binds, which creates a new player.
        player.stop();
        player.release();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(LOG_TAG, "in onDestroy");
        // Removes any foreground notification together with the service; the player itself was
        // already released in onUnbind.
        stopForeground(true);
    }

    /**
     * reset puts a player that has already played back into the idle state, where setDataSource is
     * allowed again. An IOException is only printed, and the return value is 0 in every case.
     */
    public int playSong() {
        try {
            player.reset();
            player.setDataSource(SongUri);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Playback position in milliseconds, read straight from the player.
     */
    public int getCurrentPosition(){
        Log.v(LOG_TAG," playSong(getCurrentPosition()  :" + player.getCurrentPosition());
        return player.getCurrentPosition();
    }

    /**
     * Returns 0 while paused even when a song is loaded; totalTime keeps the buffered duration for
     * that case.
     */
    public int getDuration(){
        if(!isPlaying()){
            return 0;
        }
        Log.v(LOG_TAG," playSong(player.getDuration()  :" + player.getDuration());
        return player.getDuration();
    }
    /**
     * Unlike isPlaying, this reads the player with no null check.
     */
    public boolean isPng(){
        return player.isPlaying();
    }
    /**
     * The return value is the mPlayingPosition field, not the player's position in milliseconds.
     */
    public int pausePlayer(){
        player.pause();
        Log.v(LOG_TAG," pausePlayer() position   :" + player.getDuration() +"  == " + mPlayingPosition);
        return mPlayingPosition;
    }
    public int getPlayingPosition(){
        Log.v(LOG_TAG," getPlayingPosition() position  :" + player.getDuration() +"  == " + mPlayingPosition);
        return mPlayingPosition;
    }
    /**
     * A seek is ignored while paused, so call go before seeking.
     */
    public void seek(int posn) {
        if (isPlaying()) {
            player.seekTo(posn);
        }
    }

    /**
     * Resumes after pausePlayer; start needs a prepared player.
     */
    public void go() {
        player.start();
    }
}
