/*
 * Binds to MusicService on request and keeps the service reference while connected. It also
 * registers a listener that forwards progress and track changes to the subclass's abstract
 * methods.
 */
package com.mirelix.tingterest.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mirelix.tingterest.services.MusicService;

/**
 * The channel's screens over MusicService: binds it and relays its progress and track changes,
 * as BaseFragment2 does for the fragments.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Null before the first connection and after the service is lost.
     */
    protected MusicService mPlayService;

    public void allowBindService() {
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(new Intent(this, MusicService.class), mPlayServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void allowUnbindService() {
        // Call this only after allowBindService; unbinding a connection that is not bound throws
        // IllegalArgumentException.
        unbindService(mPlayServiceConnection);
    }

    protected abstract void onPublish(int progress);

    protected abstract void onChange(int position);

    /** mPlayService is set from here on; a new binding may be a new service. */
    protected void onServiceBound() {
    }

    private ServiceConnection mPlayServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPlayService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder is MusicService's own, as it is for a service in the
            // same process.
            mPlayService = ((MusicService.MyMusicBinder) service).getServices();
            // The listener is set before onServiceBound runs, so events reach the subclass from
            // that point on.
            mPlayService.setOnMusicEventListener(mMusicEventListener);
            onServiceBound();
        }
    };

    private MusicService.OnMusicEventListener mMusicEventListener = new MusicService.OnMusicEventListener() {

        @Override
        public void onPublish(int progress) {
            BaseActivity.this.onPublish(progress);
        }

        @Override
        public void onChange(int position) {
            BaseActivity.this.onChange(position);
        }
    };
}
