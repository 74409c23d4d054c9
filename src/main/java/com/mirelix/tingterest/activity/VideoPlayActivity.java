/*
 * Hosts a video surface with a play/pause button, a back button and two tabs, detail and
 * evaluation. The tabs swap fragments in android.R.id.tabcontent and slide a cursor image under
 * the chosen tab. onCreate runs initView first, which finds views, registers click and surface
 * callbacks and creates the MediaPlayer. Next comes initCursor, which computes the cursor spacing,
 * and then initData, which sets the button listeners, adds the detail fragment and moves the
 * cursor to the detail tab. Later tab clicks go through onClick, which hides both fragments and
 * resets both tab colours, then shows or creates the chosen one in one transaction.
 */
package com.mirelix.tingterest.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.tingterest.fragment.DetailFragment;
import com.mirelix.tingterest.fragment.EvalFragment;

public class VideoPlayActivity extends Activity implements View.OnClickListener,
		SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
	public SurfaceView surface_video;
	private MediaPlayer mp;
	private ImageView img_state;
	public ImageView img_back;
	private TranslateAnimation animation;
	private int offSet;
	private int bmWidth;
	public Bitmap cursor;
	public ImageView img_cursor;
	private SurfaceHolder holder;
	private Matrix matrix = new Matrix();
	public RelativeLayout mLayout;
	public DetailFragment mDetailFragment;
	public EvalFragment mEvalFragment;
	public TextView tv_detail;
	public TextView tv_eval;
	public FragmentManager mManager;
	public FragmentTransaction mTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		initView();
		// initCursor must come before initData, because the first cursor animation there uses
		// offSet and bmWidth.
		initCursor();
		initData();
	}

	public void initView() {
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_eval = (TextView) findViewById(R.id.tv_evalue);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_eval.setOnClickListener(this);
		tv_detail.setOnClickListener(this);
		img_back.setOnClickListener(this);
		mManager = getFragmentManager();
		mLayout = (RelativeLayout) findViewById(R.id.title_video);
		mLayout.setSystemUiVisibility(View.INVISIBLE);
		surface_video = (SurfaceView) findViewById(R.id.surface_video);
		img_cursor = (ImageView) findViewById(R.id.cursor);
		holder = surface_video.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		img_state = (ImageView) findViewById(R.id.btn_play);
		// Created here for the play button; onDestroy releases it.
		mp = new MediaPlayer();
	}

	public void initData() {
		// Replaces the listener set in initView, so a back click finishes the activity instead of
		// reaching onClick, whose switch has no case for it.
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoPlayActivity.this.finish();
			}
		});

		img_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon shows the action of the next press: play while paused, pause while
				// playing.
				if (mp.isPlaying()) {
					img_state
							.setImageResource(R.drawable.btn_music_play);
					mp.pause();
				} else {
					mp.start();
					img_state
							.setImageResource(R.drawable.btn_pause);
				}
			}
		});
		if (mDetailFragment == null) {
			mDetailFragment = new DetailFragment();
		}
		// The detail tab starts added and shown without any hide step, since no other fragment
		// exists yet.
		getFragmentManager().beginTransaction()
				.add(android.R.id.tabcontent, mDetailFragment).commit();
		tv_detail.setTextColor(this.getResources().getColor(R.color.app_primary_color));
		AnimationSet animationSet = new AnimationSet(true);
		// Same slide as a detail-tab click in onClick, so the cursor starts under the detail tab.
		animation = new TranslateAnimation(offSet, offSet + bmWidth, 0, 0);
		animationSet.addAnimation(animation);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);
		animationSet.setDuration(100);
		img_cursor.startAnimation(animationSet);
	}

	@Override
	public void onClick(View v) {
		mManager = getFragmentManager();
		mTransaction = mManager.beginTransaction();
		AnimationSet animationSet = new AnimationSet(true);
		// Hiding both fragments and resetting both colours first means only the chosen tab is
		// visible and highlighted after the commit.
		hideFragments(mTransaction);
		clean();
		switch (v.getId()) {
		case R.id.tv_detail:
			tv_detail.setTextColor(this.getResources().getColor(R.color.app_primary_color));
			// A tab's fragment is added only on its first selection; later selections show the
			// kept instance, so its state survives switching.
			if (mDetailFragment == null) {
				mDetailFragment = new DetailFragment();
				mTransaction.add(android.R.id.tabcontent, mDetailFragment);
			} else {
				mTransaction.show(mDetailFragment);
			}
			animation = new TranslateAnimation(offSet, offSet + bmWidth, 0, 0);
			animationSet.addAnimation(animation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			img_cursor.startAnimation(animationSet);
			break;
		case R.id.tv_evalue:
			tv_eval.setTextColor(this.getResources().getColor(R.color.app_primary_color));
			if (mEvalFragment == null) {
				mEvalFragment = new EvalFragment();
				mTransaction.add(android.R.id.tabcontent, mEvalFragment);
			} else {
				mTransaction.show(mEvalFragment);
			}
			// With offSet 168 and bmWidth 24, this slide runs from 384 to 600, while the detail
			// slide runs from 168 to 192.
			animation = new TranslateAnimation(offSet * 2 + bmWidth * 2, offSet
					* 3 + bmWidth * 4, 0, 0);
			animationSet.addAnimation(animation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			img_cursor.startAnimation(animationSet);
			break;
		}
		mTransaction.commit();
	}

	public void hideFragments(FragmentTransaction t) {
		if (mDetailFragment != null) {
			t.hide(mDetailFragment);
		}
		if (mEvalFragment != null) {
			t.hide(mEvalFragment);
		}
	}

	public void clean() {
		tv_detail.setTextColor(this.getResources().getColor(R.color.clr_button_light));
		tv_eval.setTextColor(this.getResources().getColor(R.color.clr_button_light));
	}

	private void initCursor() {
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_common_selector);
		// The cursor width is a fixed 24 pixels, and offSet splits the rest of the screen width
		// into six gaps; a 1080-pixel-wide screen gives (1080 - 72) / 6 = 168.
		bmWidth = 24;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int scrWidth = dm.widthPixels;
		offSet = (scrWidth - bmWidth * 3) / 6;
		matrix.setTranslate(offSet, 0);
		img_cursor.setImageMatrix(matrix);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts playback as soon as the player reports it is prepared.
		mp.start();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Truncates both durations to whole seconds before dividing, then truncates the percentage:
	 * 90500 ms of 200000 ms becomes 90 of 200 seconds, which gives 45. A total under one second
	 * makes totalSeconds 0. The result is then 0 when the current time is also under a second
	 * (NaN), and Integer.MAX_VALUE otherwise (infinity).
	 */
	public int getProgressPercentage(long currentDuration, long totalDuration) {
		Double percentage = (double) 0;

		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

		// calculating percentage
		percentage = (((double) currentSeconds) / totalSeconds) * 100;

		// return percentage
		return percentage.intValue();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放媒体
		if (mp != null) {
			mp.release();
		}
	}
}
