/*
 * Loads a category's audio entries, hands them to the play service from the base activity, and
 * drives a player screen with a pull-to-refresh list, seek bar and two tabs. initData starts
 * DownLoadData, which posts the intent's catId through submitPostData off the main thread. The
 * body then comes back through a getCategoryJsonData callback, is parsed by getJsonData into
 * musicArrayList, and goes to mPlayService and setGridView, which plays entry 0 through initPlay.
 * Either the download callback or onServiceBound completes this handoff, whichever finds both the
 * list and the service ready. Row clicks, the play button and the seek bar all act on
 * mPlayService, so each needs a bound service.
 */
package com.mirelix.tingterest.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirelix.bike.R;
import com.mirelix.bike.rest.model.AudioMusic;
import com.mirelix.bike.support.Constants;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tingterest.Implements.getCategoryJsonData;
import com.mirelix.tingterest.adapter.MusicListViewAdapter;
import com.mirelix.tingterest.fragment.EvalueFragment;
import com.mirelix.tingterest.fragment.ProgramFragment;
import com.mirelix.tingterest.pojo.Audio;
import com.mirelix.tingterest.pojo.Music;
import com.mirelix.tingterest.pojo.Pic;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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

public class MusicPlayGridViewActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Replaced on each getJsonData call; musicList is the very list that getJsonData returns, so
     * after a load it and musicArrayList are one object.
     */
    public static ArrayList<AudioMusic> audioArrayList;
    public static ArrayList<Music> musicList;
    public static ArrayList<Pic> picArrayList;
    public Context context;

    public SeekBar mSeekBar;
    public int mediaFileLengthInMilliseconds;
    /**
     * Read from the launching intent's "catId" extra and sent as the only field of the POST body;
     * if the extra is absent it is null, and org.json's put with a null value leaves the key out,
     * giving an empty object.
     */
    public String catId;
    public String person;

    public ImageButton imageButton_play;
    public ImageView imageView_music;
    public TextView tv_person;

    public Intent intent;
    public String img_url;

    /**
     * Indexes here match the adapter rows (offset by one for the header) and the positions passed
     * to mPlayService.play.
     */
    public ArrayList<Music> musicArrayList;
    /**
     * Set only when a parse yields at least one entry; onServiceBound uses its being non-null as
     * the sign that musicArrayList is ready.
     */
    public String content;

    public PullToRefreshListView music_ListView;
    public MusicListViewAdapter gridViewAdapter;

    /**
     * Scratch objects overwritten for every entry in getJsonData; each new instance is what gets
     * stored in the list.
     */
    private Music music;
    private Pic pic;
    private Audio audio;

    public FragmentTransaction transaction;
    public FragmentManager manager;
    public ProgramFragment programFragment;
    public EvalueFragment evalueFragment;
    public TextView tv_program,tv_line_one;
    public TextView tv_evalue,tv_line_two;
    public TextView tv_playcount,tv_sharecount;

    public RelativeLayout mLayout;

    public int position;

    public ImageView img_menu;



    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onStop(){
        allowUnbindService();
        Log.i("MY sr", "onStop()  ..Fragment Recommends;");
        super.onStop();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Binding in onStart and unbinding in onStop pair up on every visibility cycle, so
        // mPlayService is used only while the activity is visible.
        allowBindService( );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play_grid_view);

        // initView must run first: initData attaches listeners to views it finds, and
        // setTabSelection needs manager and the indicator lines.
        initView();
        initData();
        setTabSelection(0);

    }
    /**
     * Clears both lines, hides the existing fragments, then adds the chosen one on first use or
     * shows it again in android.R.id.tabcontent. programFragment is already set by initView, so
     * index 0 takes the show branch; index 1 adds EvalueFragment the first time. Only index 0
     * recolours its own line here, which is why onClick colours line two.
     */
    private void setTabSelection(int index) {
        clean();

        transaction = manager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (programFragment == null) {
                    programFragment = new ProgramFragment();
                    transaction.add(android.R.id.tabcontent, programFragment);
                    tv_line_one.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                } else {
                    transaction.show(programFragment);
                    tv_line_one.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                }

                break;
            case 1:
                if (evalueFragment == null) {
                    evalueFragment = new EvalueFragment();
                    transaction.add(android.R.id.tabcontent, evalueFragment);
                } else {
                    transaction.show(evalueFragment);
                }

                break;

        }
        transaction.commit();
    }



    public void
    initView(){
        catId = getIntent().getStringExtra("catId");
        imageButton_play=(ImageButton)findViewById(R.id.imageButton_play);
        tv_person = (TextView)findViewById(R.id.tv_persion);

        imageView_music = (ImageView)findViewById(R.id.image_title);

        music_ListView =(PullToRefreshListView)findViewById(R.id.music_listview);
        manager = getFragmentManager();

        programFragment = (ProgramFragment) manager.findFragmentById(R.id.program_fragment);

        // Replaces the activity-level lookup just above with the list inside the program fragment,
        // so that fragment must already have its view when onCreate runs.
        music_ListView =(PullToRefreshListView)programFragment.getView().findViewById(R.id.music_listview);

        tv_program = (TextView)findViewById(R.id.tv_program);
        tv_evalue = (TextView)findViewById(R.id.tv_enval);

        tv_line_one = (TextView)findViewById(R.id.line_one);
        tv_line_two = (TextView)findViewById(R.id.line_two);

        mLayout = (RelativeLayout)findViewById(R.id.music_layout);
        mLayout.setSystemUiVisibility(View.INVISIBLE);

        mSeekBar     = (SeekBar)findViewById(R.id.music_seekbar);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mSeekBar.getLayoutParams();
        // Each side margin is a tenth of the screen width, truncated: a width of 1080 gives 108 on
        // the left and 108 on the right.
        p.leftMargin =(int)( (GlobalContext.getGlobalContext()).sScreenWidth * 0.1);
        p.rightMargin   =(int)( (GlobalContext.getGlobalContext()).sScreenWidth *0.1);


        img_menu = (ImageView)findViewById(R.id.img_back);
        tv_sharecount = (TextView)findViewById(R.id.tv_sharecount);

        tv_playcount = (TextView)findViewById(R.id.tv_playcount);

        img_menu.setOnClickListener(this);
        tv_evalue.setOnClickListener(this);
        tv_program.setOnClickListener(this);

    }
    /**
     * The callback runs in onPostExecute, on the main thread, so it may touch views and the
     * service directly.
     */
    public void initData(){


        String urls = Constants.BASE_URI + "/tinterest/v1/resources/list";

        new DownLoadData(new getCategoryJsonData() {
            @Override
            public void getCategoryData(String data) {
                musicArrayList = getJsonData(data);
                // On an empty or failed response nothing else changes: content keeps its old value
                // and no list is built.
                if(musicArrayList == null || musicArrayList.size()<=0){
                    Toast.makeText(MusicPlayGridViewActivity.this,"该分类无播放内容",Toast.LENGTH_LONG).show();

                }else {
                    content = data;
                    // Without the service yet, onServiceBound takes the list over.
                    if (mPlayService != null) {
                        mPlayService.updateMusicList(musicArrayList);
                        setGridView(musicArrayList);
                    }
                }
            }
        }).execute(urls);


        imageButton_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changePlayState sets the final icon right after, according to whether the
                // service was playing.
                imageButton_play.setImageResource(R.drawable.btn_pause);
                changePlayState();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int dest = seekBar.getProgress();
                int duration = mPlayService.getDuration();
                int max = seekBar.getMax();

                // Multiply before dividing so integer division keeps the value: with duration
                // 180000, max 100 and progress 50 this gives 180000*50/100 = 90000, whereas 50/100
                // first would give 0. Once onChange has set the max to the duration, the two
                // cancel out and the progress is passed through; the product is taken as a long,
                // as duration times progress overflows an int past about 46 s.
                mPlayService.seek((int) ((long) duration * dest / max));
            }
        });


    }
    /**
     * Toggles on the service's current state rather than on the button image, so the icon always
     * follows the player.
     */
    public void changePlayState(){
        if (mPlayService.isPlaying()) {
            mPlayService.pausePlayer();
            imageButton_play.setImageResource(R.drawable.btn_music_play);
        } else {
            mPlayService.start();
            imageButton_play.setImageResource(android.R.drawable.ic_media_pause);
        }
    }
    /**
     * Resets both indicator lines before a tab recolours its own.
     */
    public void clean() {

        tv_line_one.setBackgroundColor(getResources().getColor(android.R.color.white));
        tv_line_two.setBackgroundColor(getResources().getColor(android.R.color.white));


    }


    /**
     * Builds a fresh adapter each call and enables pulling at both ends;
     * getLoadingLayoutProxy(true,false) sets the header labels and (false,true) the footer labels.
     * Must be called with a bound service, since initPlay starts playback at once.
     */
    public void setGridView(ArrayList<Music> list){

        gridViewAdapter = new MusicListViewAdapter(this,list);
        music_ListView.setMode(PullToRefreshBase.Mode.BOTH);

        music_ListView.getLoadingLayoutProxy(true,false).setPullLabel("正在刷新。。");
        music_ListView.getLoadingLayoutProxy(true,false).setRefreshingLabel("正在刷新。。");
        music_ListView.getLoadingLayoutProxy(true,false).setReleaseLabel("刷新。。。");


        music_ListView.getLoadingLayoutProxy(false,true).setPullLabel("正在加载");
        music_ListView.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在努力加载");
        music_ListView.getLoadingLayoutProxy(false,true).setReleaseLabel("放手加载更多");
        ListView listView = music_ListView.getRefreshableView();
        listView.setAdapter(gridViewAdapter);
        // initPlay reads musicArrayList rather than list; both callers pass musicArrayList, so
        // they agree.
        initPlay();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // the pull-to-refresh header takes the first row
                new MusicPlayGridViewActivity.GetImage().execute(musicArrayList.get(position-1).getPic().getUrl());
                tv_person.setText(musicArrayList.get(position-1).getTitle());
                // The selected entry's id is shared with EvalueFragment through a static field
                // instead of a fragment reference.
                EvalueFragment.resId = musicArrayList.get(position-1).getId();

                // Concatenating with an empty string turns the count into text; passing the int to
                // setText directly would be taken as a string resource id.
                tv_playcount.setText(""+musicArrayList.get(position-1).getPlayCount());
                tv_sharecount.setText(""+musicArrayList.get(position-1).getVoteCount());

                mPlayService.play(position-1);
                            Log.i("MusicPlay", "play" + position);
                            imageButton_play.setImageResource(android.R.drawable.ic_media_pause);

            }
        });
    }

    /**
     * Shows entry 0's picture, title and counts and starts playing it, so it needs a non-empty
     * list and a bound service. The picture here goes through ImageLoader, while row clicks use
     * GetImage.
     */
    public void initPlay(){

        ImageLoader.getInstance().displayImage(musicArrayList.get(0).getPic().getUrl(),imageView_music);

        tv_person.setText(musicArrayList.get(0).getTitle());
        EvalueFragment.resId = musicArrayList.get(0).getId();

        tv_playcount.setText(""+musicArrayList.get(0).getPlayCount());
        tv_sharecount.setText(""+musicArrayList.get(0).getVoteCount());
        mPlayService.play( 0 );

    }

    /**
     * An AsyncTask can execute only once, so row clicks create a new GetImage each time. Any
     * failure leaves bmp null, and onPostExecute then clears the image view.
     */
    private class GetImage extends AsyncTask<String,String,Bitmap> {
        private Bitmap bmp;
        @Override
        protected Bitmap doInBackground(String... params) {

            try {
                URL url  = new URL(params[0]);
                InputStream in = url.openStream();
                Log.i("MY TAG", "params[0]" + params[0]);
                bmp = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
            }
            return bmp;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {

            super.onPostExecute(bitmap);
            imageView_music.setImageBitmap(bitmap);

        }
    }

    /**
     * Parsing stops at the first entry that breaks the expected shape, and the complete entries
     * already added are kept. If the body is empty or has no "data" array, the list is empty.
     */
    private ArrayList<Music> getJsonData(String contents){

        musicList = new ArrayList<Music>();
        try {
            JSONObject jsonObject = new JSONObject(contents);

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            picArrayList  = new ArrayList<Pic>();
            audioArrayList  = new ArrayList<AudioMusic>();
            for (int i = 0; i<jsonArray.length(); i++){
                music  = new Music();
                pic = new Pic();
                audio   =  new Audio();
                JSONObject jsonObjectContent = jsonArray.getJSONObject(i);
                String title  = jsonObjectContent.getString("title");
                int playCount = jsonObjectContent.getInt("playcount");
                int voteCount = jsonObjectContent.getInt("voteCount");
                music.setTitle(title);
                music.setId(jsonObjectContent.getString("id"));
                music.setPlayCount(playCount);
                music.setVoteCount(voteCount);

                JSONArray jsonArrayPic = jsonObjectContent.getJSONArray("pic");
                // Only the first picture of each entry is used. An empty "pic" array throws here
                // and ends the parse before the entry is added.
                JSONObject jsonObjectPic = jsonArrayPic.getJSONObject(0);
                String picUrl = jsonObjectPic.getString("link");
                pic.setUrl(picUrl);
                music.setPic(pic);

                JSONArray jsonArrayAudio = jsonObjectContent.getJSONArray("audio");
                // As with the picture, only the first audio link of each entry is kept.
                JSONObject jsonObjectAudio = jsonArrayAudio.getJSONObject(0);
                String audiolink = jsonObjectAudio.getString("link");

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
     * Runs submitPostData on a background thread and passes the body, possibly empty, to the
     * callback on the main thread.
     */
    private class DownLoadData extends AsyncTask<String, Integer, String>{

        public getCategoryJsonData getCategoryData;


        public DownLoadData(){

        }
        public DownLoadData(getCategoryJsonData getCategoryData){
            this.getCategoryData = getCategoryData;
        }
        @Override
        protected String doInBackground(String... params) {

            // Reads the outer activity's catId when the task runs, not when it was created.
            return submitPostData(params[0], catId);
        }

        @Override
        
        protected void onPostExecute(String s) {

            getCategoryData.getCategoryData(s);
        }
    }

    /**
     * Static, so it holds no activity reference; it sends {"catId": data} as a JSON body and
     * blocks the calling thread until the response or an exception.
     */
    public static String submitPostData(String urls, String data) {

        String resultString = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost( urls );

            httppost.addHeader("Accept", "application/json");
            httppost.addHeader("Content-Type", "application/json");

            JSONObject obj = new JSONObject();
            obj.put("catId", data );

            httppost.setEntity(new StringEntity(obj.toString()));
            HttpResponse httpResponse = httpclient.execute(httppost);



            // Only a 200 response yields a body. Any other status, and any exception, returns the
            // empty string, which getJsonData then fails to parse.
            if ( httpResponse.getStatusLine( ).getStatusCode( ) == HttpStatus.SC_OK) {

                resultString   = EntityUtils.toString( httpResponse.getEntity( ));

            }

        } catch (ClientProtocolException e) {
        }
        catch (IOException e) {
            Log.i("sd","" + e);

        }catch (Exception e){
            Log.i("ss",""+e);
        }
        return resultString;
    }

    /**
     * The list may arrive before the service is bound, and after onStop the binding is to a new
     * service that has no list yet.
     */
    @Override
    protected void onServiceBound() {
        if (content != null) {
            mPlayService.updateMusicList(musicArrayList);
            // The adapter check stops a rebind after onStart from rebuilding the list and
            // restarting playback at entry 0; the new service only receives the list.
            if (gridViewAdapter == null) {
                setGridView(musicArrayList);
            }
        }
    }

    /**
     * Setting the max to the service's duration makes seek bar progress, onPublish values and seek
     * positions share getDuration's units.
     */
    @Override
    protected void onChange(int position) {
        mSeekBar.setMax(mPlayService.getDuration());
    }

    @Override
    protected void onPublish(int progress) {
        // Progress past the current max is clamped by SeekBar, so a value published before
        // onChange updates the max does not overrun.
        mSeekBar.setProgress(progress);

    }

    @Override
    public void onClick(View v) {
        // A tab label shows its fragment through setTabSelection and recolours its indicator line.
        switch (v.getId()){
            case R.id.img_back:
                Intent intent = new Intent(this,TinterestActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_program:
                setTabSelection(0);
                tv_line_one.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                break;
            case R.id.tv_enval:
                setTabSelection(1);
                tv_line_two.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                break;

        }
    }
    /**
     * Called before the chosen fragment is shown or added in the same transaction, so only that
     * one stays visible. programFragment is hidden unconditionally because initView has already
     * set it, and evalueFragment only once it has been created.
     */
    public void hideFragments(FragmentTransaction fragmentTransaction) {

        if (fragmentTransaction != null) {
            fragmentTransaction.hide(programFragment);
        }
        if (evalueFragment != null) {
            fragmentTransaction.hide(evalueFragment);
        }

    }
}
