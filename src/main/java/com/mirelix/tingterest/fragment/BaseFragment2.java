/*
 * Base for fragments that follow MusicService playback. It binds with BIND_AUTO_CREATE, takes the
 * service from MyMusicBinder on connection, and forwards the service's progress and track-change
 * events to the abstract onPublish and onChange. Unlike BaseFragment, no onChange is sent on
 * connect, so a subclass learns the current position only when the next change event fires.
 * mPlayService is null until connected and after a disconnect.
 */
package com.mirelix.tingterest.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.mirelix.tingterest.services.MusicService;

/**
 * 监听service 信息更新UI
 */
public abstract class BaseFragment2 extends Fragment {

	protected MusicService mPlayService;

	public void allowBindService() {
		Log.i("MY sr", "allowBindService()");
		getActivity().bindService(new Intent(getActivity(), MusicService.class),
				mPlayServiceConnection, Context.BIND_AUTO_CREATE);
	}

	public void allowUnbindService() {
		Log.i("MY sr", "allowUnbindService()");
		getActivity().unbindService(mPlayServiceConnection);
	}

	protected abstract void onPublish(int progress);

	protected abstract void onChange(int position);

	private ServiceConnection mPlayServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("MY sr", "onServiceDisconnected" );
			mPlayService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast only works for a binder returned by MusicService, which is the only service
			// bound through this connection.
			mPlayService = ((MusicService.MyMusicBinder) service).getServices();
			mPlayService.setOnMusicEventListener(mMusicEventListener);
			Log.i("MY sr", "onServiceConnected" );
		}
	};

	private MusicService.OnMusicEventListener mMusicEventListener = new MusicService.OnMusicEventListener() {

		@Override
		public void onPublish(int progress) {
			Log.i("MY sr", "onPublish in MainAcrtivity " + progress );
			BaseFragment2.this.onPublish(progress);
		}

		@Override
		public void onChange(int position) {
			Log.i("MY sr", "onChange :" +  position);
			BaseFragment2.this.onChange(position);
		}

	};

}
