/*
 * Wraps a MediaPlayer that is created fresh for each clip and released on stop, so at most one
 * clip plays. mPlaying is the state callers see: it is set when loading starts and cleared by
 * pause, stop, completion or error. It is checked again when preparation ends, so a clip paused or
 * stopped while loading never starts. The optional completion callback runs after a clip ends,
 * fails or cannot be opened.
 */
package com.mirelix.tboard.ui.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one voice clip at a time from a URL. It counts as playing from play() until stop, pause,
 * the end of the clip or an error.
 */
public class AudioPlayer {

    public interface MCompletion {
        void Complete();
    }

    private MediaPlayer mPlayer;
    private MCompletion mCompletion;
    private boolean mPlaying;

    public void setMCompletion(MCompletion completion) {
        mCompletion = completion;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void play(Context context, String url) {
        // Releases any earlier clip first, so that clip's listeners can no longer fire into this
        // one.
        stop();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mPlaying) {
                    mp.start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finished();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finished();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(context, Uri.parse(url));
            mPlaying = true;
            mPlayer.prepareAsync();
        } catch (IOException e) {
            L.e(e);
            finished();
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        // Cleared even when there is no player. Only play makes sound again, and it starts the
        // clip from the beginning.
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void finished() {
        // Stops first, so isPlaying is already false when Complete runs.
        stop();
        if (mCompletion != null) {
            mCompletion.Complete();
        }
    }
}
