/*
 * Full player controls for one track: the fragment reads a "SongUri" argument, wires previous,
 * play/pause and next buttons and a seek bar, and routes each action to the base class's
 * mPlayService. Play/pause goes through play and onPlay, which start playback at the service's
 * current position and cache the track length. onChange and onPublish, overridden from the base
 * class, refresh that length, the total-length label and the seek bar. The service is bound in
 * onResume and unbound in onPause.
 */
package com.mirelix.tingterest.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelix.bike.R;
import com.mirelix.tingterest.utils.DurationBreak;
import com.mirelix.tingterest.utils.L;

public class MusicFragment extends BaseFragment2 implements View.OnClickListener, View.OnTouchListener{
    private final Handler handler = new Handler();
    long current_progress_percent;
    public EditText editTextSongURL;
    boolean mServiceBound = false;
    private ImageButton buttonPlayPause;
    private ImageButton buttonNext;
    private ImageButton buttonPrev;
    private SeekBar seekBarProgress;
    private TextView music_current_position;
    private TextView music_Total_length;
    private long mediaFileLengthInMilliseconds;
    private String SongUri;
    private String SourceData;
    private static int CurrentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created, as FragmentRecommends does with
        // setArguments; without them getArguments returns null and this line throws.
        SongUri =getArguments().getString("SongUri");
        // With a null parent the root's XML layout params are not applied, since nothing resolves
        // them.
        View layout = inflater.inflate(R.layout.ting_fragment_music2, null);
        setupViews(layout);
        L.l("MY TAG", "onCreateView   ..Music Fragment;");

        return layout;
    }

    @Override
    public void onStart() {
        L.l("MY TAG", "onStart()   ..Music Fragment;");
        super.onStart();
    }


    private void setupViews(View layout) {
        buttonPlayPause = (ImageButton) layout.findViewById(R.id.btn_desk_play_pause);
        buttonNext = (ImageButton) layout.findViewById(R.id.btn_desk_next);
        buttonPrev = (ImageButton) layout.findViewById(R.id.btn_desk_prev);
        buttonPlayPause.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        buttonPrev.setOnClickListener(this);

        seekBarProgress = (SeekBar) layout.findViewById(R.id.seekbar_desk_play);
        seekBarProgress.setMax(99); // It means 100% .0-99
        // The touch handler seeks on touch while playing and returns false so the bar still tracks
        // the finger.
        seekBarProgress.setOnTouchListener(this);
        music_current_position = (TextView) layout.findViewById(R.id.music_current_postion);
        music_Total_length = (TextView) layout.findViewById(R.id.music_total_length);

    }


   public void onResume() {
        super.onResume();

        // Binding here follows super.onResume, the reverse of the order in FragmentRecommends.
        allowBindService();


    }

    @Override
    public void onPause() {
        super.onPause();
        allowUnbindService();
    }
    @Override
    public void onStop(){
        L.l("MY TAG", "    onStop()  ;MusicFragment; ");
        super.onStop();

    }




    public void pre(View view){

        mPlayService.pre();
    }

    public void play(View view) {
        // Pausing is handled here directly; only the not-playing case reaches onPlay.
        if ( mPlayService.isPlaying()) {
            mPlayService.pausePlayer();
            buttonPlayPause.setImageResource(R.drawable.player_btn_play_normal);
        } else {
            onPlay(mPlayService.getCurrentPosition());

        }



    }
    private void onPlay(int position) {

        if (!mPlayService.isPlaying()) {
            mPlayService.play( mPlayService.getCurrentPosition());
            // Cached right after play() and used for the seek and progress calculations; onChange
            // and onPublish refresh it.
            mediaFileLengthInMilliseconds=mPlayService.getDuration();
            music_Total_length.setText(DurationBreak.getDurationBreakdown(mediaFileLengthInMilliseconds));
            buttonPlayPause.setImageResource(R.drawable.player_btn_pause_normal);

        } else {
            mPlayService.pausePlayer();
            buttonPlayPause.setImageResource(R.drawable.player_btn_play_normal);

        }

    }

    public void next(View view){
        L.l("MY TAG", "     next(View view)  MusicFragment ; ");

        mPlayService.next();


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_desk_prev:
                pre(v);
                // The toast is shown after the service call returns, so it appears whatever pre
                // did.
                Toast.makeText(getActivity(), "press previous", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_desk_play_pause:
                play(v);
                break;
            case R.id.btn_desk_next:
                next(v);
                Toast.makeText(getActivity(), "press Next()", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.seekbar_desk_play || v.getId() == R.id.play_progress) {
            if (mPlayService.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                // The cached long is cast to int before dividing: 180,000 ms at progress 50 gives
                // 1800 × 50 = 90,000 ms.
                int playPositionInMilliseconds = (((int) mediaFileLengthInMilliseconds) / 100) * sb.getProgress();
                mPlayService.seek(playPositionInMilliseconds);
            }
        }
        return false;

    }

    @Override
    protected void onChange(int position) {
        // A new track is playing: its length replaces the one cached by onPlay.
        mediaFileLengthInMilliseconds=mPlayService.getDuration();
        music_Total_length.setText(DurationBreak.getDurationBreakdown(mediaFileLengthInMilliseconds));
    }

    @Override
    protected void onPublish(int progress) {

        // Read again on every publish, as the service may have been playing before this fragment
        // opened.
        mediaFileLengthInMilliseconds = mPlayService.getDuration();
        L.l("MY sr", "onPublish(int progress)  .. mediaFileLengthInMilliseconds" + mediaFileLengthInMilliseconds);
        // Values up to 100 can come out of this, and the SeekBar clamps them to its max of 99.
        seekBarProgress.setProgress((int) ((float) progress / mediaFileLengthInMilliseconds * 100));
        // Keeps the same percentage the seek bar just received, for example 25 for 45,000 of
        // 180,000 ms.
        current_progress_percent = ((int) ((float) progress / mediaFileLengthInMilliseconds * 100));
    }
}
