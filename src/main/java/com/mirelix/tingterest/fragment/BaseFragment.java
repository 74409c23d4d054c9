/*
 * Base for fragments that follow PlayService playback. allowBindService binds to PlayService. Once
 * connected, the fragment registers its listener and receives onChange with the current playing
 * position straight away; after that, progress and track changes arrive through the abstract
 * onPublish and onChange. mPlayService is null before the connection completes and after a
 * disconnect, so subclasses must check it. allowUnbindService must follow a matching
 * allowBindService on the same activity.
 */
package com.mirelix.tingterest.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;

import com.mirelix.tingterest.services.BoundServices;
import com.mirelix.tingterest.services.PlayService;
import com.mirelix.tingterest.utils.L;

/**
 *  监听service 信息更新UI
 */
public abstract class BaseFragment extends Fragment{
	
	protected PlayService mPlayService;
	protected BoundServices mBoundService;
	
	public void allowBindService(){
		L.l("MY TAG"," allowBindService()  BaseFragment); ");
		// BIND_AUTO_CREATE starts the service if it is not already running, so binding alone is
		// enough to get a PlayService instance.
		getActivity().bindService(new Intent(getActivity(), PlayService.class), mPlayServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public void allowUnbindService(){
		L.l("MY TAG", " allowUnbindService()  BaseFragment); ");
		getActivity().unbindService(mPlayServiceConnection);
	}

	public abstract void onPublish(int progress);
	
	public abstract void onChange(int position);
	
	private ServiceConnection mPlayServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Called only when the connection is lost unexpectedly. Clearing the reference stops
			// subclasses from calling into a dead service.
			mPlayService = null;
			L.l("MY TAG"," onServiceDisconnected BaseFragment); ");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mPlayService = ((PlayService.PlayBinder)service).getService();
			mPlayService.setOnMusicEventListener(mMusicEventListener);
			// Pushes the current position at once, so a track that is already playing shows
			// without waiting for the next change event.
			BaseFragment.this.onChange(mPlayService.getPlayingPosition());
			L.l("MY TAG"," onServiceConnected( BaseFragment); ");
		}
	};
	
	private PlayService.OnMusicEventListener mMusicEventListener = new PlayService.OnMusicEventListener() {
		
		@Override
		public void onPublish(int progress) {
			L.l("MY TAG"," onPublish(int progress)  BaseFragment); ");
			BaseFragment.this.onPublish(progress);
		}
		
		@Override
		public void onChange(int position) {
			L.l("MY TAG"," onChange(int position)  BaseFragment); ");
			BaseFragment.this.onChange(position);
		}
	};
	
	
}
