/*
 * Lists the tracks of one category and plays them through the bound play service. onCreate binds
 * the service, then initView reads the category id from the intent and finds the views, then
 * initData starts a DownLoadData task that POSTs that id as JSON on a background thread. Its
 * callback runs back on the UI thread: it parses the reply with getJsonData, gives the tracks to
 * the service, keeps the raw reply in content and fills the pull-to-refresh list. Tapping a row
 * plays that index in the service, and the play button reloads the service list from content
 * before toggling play and pause.
 */
package com.mirelix.tingterest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirelix.bike.R;
import com.mirelix.bike.support.Constants;
import com.mirelix.tingterest.Implements.getCategoryJsonData;
import com.mirelix.tingterest.adapter.MusicListViewAdapter;
import com.mirelix.tingterest.pojo.Audio;
import com.mirelix.tingterest.pojo.Music;
import com.mirelix.tingterest.pojo.Pic;
import com.mirelix.tingterest.utils.L;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicPlayGridViewActivitys extends BaseActivity {
	/**
	 * Static, so it is shared by every instance; each getJsonData call replaces it with a new
	 * list.
	 */
	public static ArrayList<Music> musicList;
	public ArrayList<Music> musicArrayList;
	public static ArrayList<Pic> picArrayList;
	public static ArrayList<Audio> audioArrayList;
	private Music music;
	private Pic pic;
	private Audio audio;
	public Context context;
	public ImageView imageView_music;
	public TextView tv_person;
	public ImageButton imageButton_play;
	public PullToRefreshListView music_ListView;
	public MusicListViewAdapter gridViewAdapter;
	public String img_url;
	public String person;
	public String catId;
	public int position;
	/**
	 * Raw reply of the last load that gave at least one track; the play button parses it again on
	 * each press.
	 */
	public String content;
	public Intent intent;

	@Override
	public void onResume() {
		super.onResume();
		L.l("MY sr", "onResume()" + "  ..Fragment Recommends;");
	}

	@Override
	protected void onDestroy() {
		// Paired with allowBindService in onCreate, and it runs before super.onDestroy.
		allowUnbindService();
		L.l("MY sr", "onDestroy()" + "  ..Fragment Recommends;");
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ting_activity_music_play_grid_view);
		allowBindService();
		// initView must come first, because initData attaches a listener to imageButton_play and
		// its download reads catId, and initView sets both.
		initView();
		initData();
	}

	public void initView() {
		catId = getIntent().getStringExtra("catId");
		imageButton_play = (ImageButton) findViewById(R.id.imageButton_play);
		tv_person = (TextView) findViewById(R.id.tv_persion);
		imageView_music = (ImageView) findViewById(R.id.image_title);
		music_ListView = (PullToRefreshListView) findViewById(R.id.music_listview);
	}

	public void initData() {

		String mainUrl = Constants.BASE_URI + "/tinterest/v1/resources/list";
		new DownLoadData(
				new getCategoryJsonData() {
					@Override
					public void getCategoryData(String content) {
						musicArrayList = getJsonData(content);
						// A failed request, or a reply without a readable data array, parses to an
						// empty list; then only a toast appears, and the list view and service
						// keep what they had.
						if (musicArrayList == null || musicArrayList.size() <= 0) {
							Toast.makeText(MusicPlayGridViewActivitys.this,
									"该分类无播放内容", Toast.LENGTH_LONG).show();
						} else {
							MusicPlayGridViewActivitys.this.content = content;
							// The service gets the same list the view shows, so a row's index
							// (position - 1) names the same track in both.
							mPlayService.updateMusicList(musicArrayList);
							setGridView(musicArrayList);
						}
					}
				}).execute(mainUrl);
		imageButton_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// content is null until a category with tracks has loaded.
				if (content != null) {
					// Parsing again builds fresh Music objects from the stored reply, so each
					// press resets the service list to this category's tracks.
					mPlayService.updateMusicList(getJsonData(content));
				}
				// changePlayState overwrites this icon with play or pause, depending on the
				// service state.
				imageButton_play
						.setImageResource(android.R.drawable.ic_media_pause);
				changePlayState();
			}
		});
	}

	@Override
	protected void onPublish(int progress) {
	}

	@Override
	protected void onChange(int position) {
	}

	public void changePlayState() {
		// If the service is playing, it pauses and the button shows the play icon; otherwise it
		// starts and shows pause, so each call flips the state.
		if (mPlayService.isPlaying()) {
			mPlayService.pausePlayer();
			imageButton_play
					.setImageResource(android.R.drawable.ic_media_play);
		} else {
			mPlayService.start();
			imageButton_play
					.setImageResource(android.R.drawable.ic_media_pause);
		}
	}

	public void setGridView(final ArrayList<Music> arrayList) {
		gridViewAdapter = new MusicListViewAdapter(
				MusicPlayGridViewActivitys.this, arrayList);
		music_ListView.setAdapter(gridViewAdapter);
		// BOTH allows pulling at the top and at the bottom; the proxies with (true, false) set the
		// top labels and those with (false, true) set the bottom ones.
		music_ListView.setMode(PullToRefreshBase.Mode.BOTH);
		music_ListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"正在刷新。。");
		music_ListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新。。");
		music_ListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"刷新。。。");
		music_ListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("正在加载");// 刚下拉时，显示的提示
		music_ListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在努力加载");// 刷新时
		music_ListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放手加载更多");// 下来达到一定距离时，显示的提示
		music_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row, so item positions start at 1
				String url = musicArrayList.get(position - 1).getPic().getUrl();
				// For a row without a pic url, the previous header image stays.
				if (url != null) {
					ImageLoader.getInstance().displayImage(url, imageView_music);
				}
				tv_person.setText(musicArrayList.get(position - 1).getTitle());
				// Tapping the third row gives position 3, so index 2 is shown and played.
				mPlayService.play(position - 1);
				Log.i("MusicPlay", "play" + position);
				imageButton_play
						.setImageResource(android.R.drawable.ic_media_pause);
			}
		});
	}

	/**
	 * Builds one Music for each "data" entry, using only the first "pic" url and the first "audio"
	 * link. Each entry is added once its pic and audio are read. If a key is missing or its array
	 * is empty, parsing stops and the entries before it are kept. If "data" itself can't be read,
	 * the list is empty.
	 */
	private ArrayList<Music> getJsonData(String content) {
		musicList = new ArrayList<Music>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			picArrayList = new ArrayList<Pic>();
			audioArrayList = new ArrayList<Audio>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// Fresh objects on each pass, so every Music holds its own Pic and Audio; the
				// fields keep only the last ones built.
				music = new Music();
				pic = new Pic();
				audio = new Audio();
				JSONObject jsonObjectContent = jsonArray.getJSONObject(i);
				String title = jsonObjectContent.getString("title");
				music.setTitle(title);
				JSONArray piArray = jsonObjectContent.getJSONArray("pic");
				String picUrl = piArray.getJSONObject(0).getString("url");
				pic.setUrl(picUrl);
				music.setPic(pic);
				JSONArray audioArray = jsonObjectContent.getJSONArray("audio");
				String audiolink = audioArray.getJSONObject(0).getString("link");
				audio.setUrl(audiolink);
				music.setAudio(audio);
				musicList.add(music);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return musicList;
	}

	/**
	 * Runs the POST off the UI thread and passes the reply text to the callback in onPostExecute,
	 * which runs on the UI thread, so the callback can update views.
	 */
	private class DownLoadData extends AsyncTask<String, Integer, String> {
		public getCategoryJsonData getCategoryData;

		public DownLoadData() {
		}

		public DownLoadData(getCategoryJsonData getCategoryData) {
			this.getCategoryData = getCategoryData;
		}

		@Override
		protected String doInBackground(String... mainUrl) {
			// Only the first URL is used; the body carries the activity's catId as it is when the
			// task runs.
			return submitPostData(mainUrl[0], catId);
		}

		@Override
		protected void onPostExecute(String s) {
			getCategoryData.getCategoryData(s);
		}
	}

	/**
	 * Sends {"catId": param} as a JSON body with JSON Accept and Content-Type headers and returns
	 * the body text only on HTTP 200. Any other status or any exception leaves the result as the
	 * empty string, so callers see failures and empty replies alike.
	 */
	public static String submitPostData(String url, String param) {
		String strResult = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("Content-Type", "application/json");
			JSONObject postObject = new JSONObject();
			postObject.put("catId", param);
			httppost.setEntity(new StringEntity(postObject.toString()));
			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			Log.i("sd", "" + e);
		} catch (Exception e) {
			Log.i("ss", "" + e);
		}
		return strResult;
	}

}
