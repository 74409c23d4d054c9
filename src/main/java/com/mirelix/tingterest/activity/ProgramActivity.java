/*
 * Activity that sets the app-bar layout in onCreate and adds the user menu to its options menu; it
 * loads no tracks and binds no service itself.
 */
package com.mirelix.tingterest.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import com.mirelix.bike.R;
import com.mirelix.tingterest.pojo.Audio;
import com.mirelix.tingterest.pojo.Music;
import com.mirelix.tingterest.pojo.Pic;
import com.mirelix.tingterest.services.MusicService;

import java.util.ArrayList;

public class ProgramActivity extends Activity {
	public static ArrayList<Music> musicList;
	public ArrayList<Music> musicArrayList;
	public static ArrayList<Pic> picArrayList;
	public static ArrayList<Audio> audioArrayList;
	private Music music;
	private Pic pic;
	private Audio audio;
	public Context context;
	public String content;
	public String catId;
	public MusicService mPlayService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ting_activity_main_appbar);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_user, menu);
		// Returning true lets Android display the inflated menu; returning false would keep it
		// hidden.
		return true;
	}

}
