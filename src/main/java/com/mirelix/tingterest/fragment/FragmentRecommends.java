/*
 * Shows a recommendations screen with a pull-to-refresh grid of categories from the REST service,
 * a second grid of videos, and mini-player controls driven by the base class's mPlayService.
 * onCreateView finds the views, wires the mini player through setView, sets StrictMode logging and
 * starts the first getNetworkJsonData request. The success callback stores the categories in
 * mCategoryList and calls setGridView, which builds both adapters and the item taps that open the
 * music-list or video activities. The service is bound in onResume and unbound in onPause, while
 * onPublish and onTouch convert between playback milliseconds and a 0–100 progress scale.
 */
package com.mirelix.tingterest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mirelix.bike.R;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Category;
import com.mirelix.bike.rest.model.ListResponseData;
import com.mirelix.tingterest.activity.MusicPlayGridViewActivity;
import com.mirelix.tingterest.activity.VideoAdapter;
import com.mirelix.tingterest.activity.VideoPlayActivity;
import com.mirelix.tingterest.adapter.MusicGridViewAdapter;
import com.mirelix.tingterest.pojo.Audio;
import com.mirelix.tingterest.pojo.CategoryRequest;
import com.mirelix.tingterest.pojo.Music;
import com.mirelix.tingterest.pojo.Pic;
import com.mirelix.tingterest.utils.L;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentRecommends extends BaseFragment2 implements View.OnClickListener, View.OnTouchListener {
    public static ArrayList<Music> musicList;
    public static ArrayList<Audio> audioArrayList;
    public static ArrayList<Pic> picArrayList;
    public GridView mGridView;
    public List<Category> mCategoryList;
    public String name;
    public String id;
    public MusicGridViewAdapter gridViewAdapter;
    public VideoAdapter mVideoAdapter;
    public ArrayList<Category> categoryList;
    public PullToRefreshGridView pullToRefreshGridView;
    public RelativeLayout mLayout;
    MusicFragment musicFragment;
    public ImageView img_menu;
    Fragment objFragment;
    private boolean isPause;
    private SeekBar mMusicProgress;
    private TextView mMusicTitle;
    private TextView mMusicArtist;
    private ImageView mMusicIcon;
    private ImageView mPreImageView;
    private ImageView mPlayImageView;
    private ImageView mNextImageView;
    private TextView music_current_position, music_Total_length;
    /**
     * Length of the current track in milliseconds, refreshed by onPublish and used by onTouch to
     * turn a 0–100 progress value into a seek position.
     */
    private int mediaFileLengthInMilliseconds;
    private Music music;
    private Pic pic;
    private Audio audio;
    private Category category;
    private String SongUri = "http://get2.mymp3singer.com/files/ds58/28553/05_-_Jeena_Jeena_(Remix)-(MyMp3Singer.com).mp3";
    private GridView gridView;
    public String contents = null;
    public View rootView = null;


    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false resolves the root's layout params against
        // it, while the fragment manager does the attaching.
        rootView = inflater.inflate(R.layout.ting_fragment_recommends, container, false);
        mLayout = (RelativeLayout) rootView.findViewById(R.id.titleTingTrust);
        img_menu = (ImageView) rootView.findViewById(R.id.back_menu);
        mGridView = (GridView) rootView.findViewById(R.id.gridView_video);
        pullToRefreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.gridView1);
        // A pull at either end fetches the categories again, also after a failed first load; the
        // callbacks below end the refresh.
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                getNetworkJsonData();
            }
        });
        // Mini-player controls live inside the same inflated root, so setView is given rootView
        // rather than a separate layout.
        setView(rootView);

        img_menu.setOnClickListener(this);
        mLayout.setSystemUiVisibility(View.INVISIBLE);
        // Applies to the calling thread, here the main thread, so disk and network access on it is
        // logged rather than fatal; the policy is set again each time the view is created.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);


        // This policy is process-wide: any leaked SQLite object or unclosed Closable found anywhere
        // in the app is logged.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .build());
        L.l("MY TAG", "onCreateView  ..Fragment Recommends;");
        // rootView must already be assigned here, because the success callback passes it to
        // setGridView.
        getNetworkJsonData();


        return rootView;
    }


    /**
     * Sends a category request for account id "1"; it runs once from onCreateView and again on
     * every pull. The reply arrives through the callback, and each successful reply rebuilds the
     * grids from scratch.
     */
    public void getNetworkJsonData() {
        CategoryRequest categoryRequest = new CategoryRequest();
        categoryRequest.mAccountId = "1";

        RestClient.getRestService().categoryList(categoryRequest, new Callback<ListResponseData>() {
            @Override
            public void success(ListResponseData listResponseData, Response response) {
                // The refresh ends before the response is checked, so the spinner stops even when
                // the data is rejected below.
                if (pullToRefreshGridView != null) {
                    pullToRefreshGridView.onRefreshComplete();
                }
                // All three checks must pass; for example, a 200 reply with mErrorCode "1" changes
                // nothing and the previous grid stays.
                if (response.getStatus() == 200 && listResponseData.mErrorCode.equals("0") && listResponseData.mData != null) {
                    try {
                        mCategoryList = listResponseData.mData;
                        setGridView(rootView);
                    } catch (Exception e) {
                        // Any exception while building the grid is only logged under "MyTag",
                        // leaving the old adapters in place.
                        Log.i("MyTag", "" + e);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport or HTTP failure shows a long toast, unless the fragment has left its
                // activity meanwhile. Retrofit delivers this callback on the main thread.
                if (pullToRefreshGridView != null) {
                    pullToRefreshGridView.onRefreshComplete();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请求数据失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Creates new adapters on each call: the category adapter over the current mCategoryList and a
     * video adapter that does not depend on the response.
     */
    private void setGridView(View rootView) {
        mVideoAdapter = new VideoAdapter(getActivity());
        gridViewAdapter = new MusicGridViewAdapter(getActivity(), mCategoryList);


        pullToRefreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.gridView1);
        // BOTH lets a pull from the top or the bottom fire onRefresh, and both ends run the same
        // full reload.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(true, false) addresses only the start (top) loading layout, so
        // these three labels apply to a pull-down.
        pullToRefreshGridView.getLoadingLayoutProxy(true, false).setPullLabel("正在刷新。。");
        pullToRefreshGridView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新。。");
        pullToRefreshGridView.getLoadingLayoutProxy(true, false).setReleaseLabel("刷新。。。");
        // getLoadingLayoutProxy(false, true) addresses only the end (bottom) loading layout, used
        // by a pull-up.
        pullToRefreshGridView.getLoadingLayoutProxy(false, true).setPullLabel("正在加载");
        pullToRefreshGridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在努力加载");
        pullToRefreshGridView.getLoadingLayoutProxy(false, true).setReleaseLabel("放手加载更多");
        pullToRefreshGridView.setAdapter(gridViewAdapter);
        mGridView.setAdapter(mVideoAdapter);

        pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MusicPlayGridViewActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes the same mCategoryList given to the adapter, so the tapped
                // tile's category id travels as the "catId" extra.
                bundle.putString("catId", mCategoryList.get(position).mId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No extras are added, so every video tile opens the same activity.
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Looks up the mini-player controls in the given layout and takes the taps on previous, play
     * and next. The play, touch and progress handlers use these fields.
     */
    private void setView(View layout) {
        mMusicIcon = (ImageView) layout.findViewById(R.id.iv_play_icon);
        mMusicTitle = (TextView) layout.findViewById(R.id.tv_play_title);
        mMusicArtist = (TextView) layout.findViewById(R.id.tv_play_artist);
        mPreImageView = (ImageView) layout.findViewById(R.id.iv_pre);
        mPlayImageView = (ImageView) layout.findViewById(R.id.iv_play);
        mNextImageView = (ImageView) layout.findViewById(R.id.iv_next);
        mMusicProgress = (SeekBar) layout.findViewById(R.id.play_progress);
        music_current_position = (TextView) layout.findViewById(R.id.music_current_postion);
        music_Total_length = (TextView) layout.findViewById(R.id.music_total_length);
        mPreImageView.setOnClickListener(this);
        mPlayImageView.setOnClickListener(this);
        mNextImageView.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        L.l("MY TAG", "onStart()  ..Fragment Recommends;");

    }

    @Override
    public void onResume() {

        // Binding comes before super.onResume and is paired with the unbinding in onPause.
        allowBindService();
        super.onResume();
        isPause = false;
        L.l("MY sr", "onResume()  ..Fragment Recommends;");
    }

    @Override
    public void onPause() {
        allowUnbindService();
        isPause = true;

        L.l("MY sr", "onPause()  ..Fragment Recommends;");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        L.l("MY TAG", "On STop  ..Fragment Recommends;");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the progress bar seek, and only while the service is playing.
        if (v.getId() == R.id.play_progress) {
            if (mPlayService.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                // Divides first, then multiplies: a 245,000 ms track at progress 40 gives 2450 ×
                // 40 = 98,000 ms; any remainder below 100 ms is dropped.
                int playPositionInMilliseconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mPlayService.seek(playPositionInMilliseconds);
            }
        }
        // Returning false lets the SeekBar handle the same event afterwards, so the thumb still
        // moves.
        return false;

    }

    @Override
    protected void onChange(int position) {
    }

    @Override
    protected void onPublish(int progress) {

        // Read again on each publish, so a track change is picked up without waiting for onChange.
        mediaFileLengthInMilliseconds = mPlayService.getDuration();

        L.l("MY sr", "onPublish(int progress)  .. mediaFileLengthInMilliseconds" + mediaFileLengthInMilliseconds);
        // Turns milliseconds into a percentage: 61,250 ms of 245,000 ms gives 0.25 × 100 = 25.
        mMusicProgress.setProgress((int) ((float) progress / mediaFileLengthInMilliseconds * 100));
    }


    private void onPlay(int position) {

        if (!mPlayService.isPlaying()) {
            mPlayService.play(position);
            mPlayImageView.setImageResource(android.R.drawable.ic_media_pause);

        } else {
            mPlayService.pausePlayer();
            mPlayImageView.setImageResource(android.R.drawable.ic_media_play);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_menu:
                // The back icon closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.iv_play_icon:
                Bundle bundle = new Bundle();
                // Passes the audio URL under "SongUri", the key MusicFragment.onCreateView reads
                // from its arguments.
                bundle.putString("SongUri", music.getAudio().getUrl());
                objFragment = new Fragment();

                musicFragment = new MusicFragment();
                musicFragment.setArguments(bundle);
                objFragment = musicFragment;
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction();

                break;
            case R.id.iv_pre:
                mPlayService.pre();
                break;
            case R.id.iv_play:
                // Resumes through the service's start rather than play(position), swapping the
                // icon to match the new state.
                if (mPlayService.isPlaying()) {
                    mPlayService.pausePlayer();
                    mPlayImageView.setImageResource(android.R.drawable.ic_media_play);

                } else {
                    mPlayService.start();
                    mPlayImageView.setImageResource(android.R.drawable.ic_media_pause);
                }

                break;
            case R.id.iv_next:
                mPlayService.next();
                break;
        }
    }

}
