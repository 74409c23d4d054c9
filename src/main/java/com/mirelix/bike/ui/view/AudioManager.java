/*
 * Holds one shared recorder that writes AMR narrowband audio from the microphone into a randomly
 * named file under the directory given on the first getInstance call. prepareAudio starts a
 * recording and notifies the listener, release stops it and keeps the file, and cancel stops it
 * and deletes the file. getCurrentFilePath returns the last started recording's path until cancel
 * or a failed start clears it.
 */
package com.mirelix.bike.ui.view;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * The app's voice recorder: records the microphone with MediaRecorder into a new file in its
 * directory, one recording at a time.
 */
public class AudioManager {

    public interface AudioStateListener {
        void wellPrepared();
    }

    private static AudioManager sInstance;

    private final String mDir;
    private MediaRecorder mRecorder;
    private String mCurrentFilePath;
    private AudioStateListener mListener;

    private AudioManager(String dir) {
        mDir = dir;
    }

    /** The directory of the first call is kept. */
    public static synchronized AudioManager getInstance(String dir) {
        if (sInstance == null) {
            sInstance = new AudioManager(dir);
        }
        return sInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /** Starts recording into a new .amr file and tells the listener once it runs. */
    public void prepareAudio() {
        File dir = new File(mDir);
        // Creates the directory if it does not exist yet.
        dir.mkdirs();
        // A random UUID name gives each call a new file, so no earlier recording is overwritten.
        File file = new File(dir, UUID.randomUUID() + ".amr");
        mCurrentFilePath = file.getAbsolutePath();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs the source, then the format, then the encoder, then the output file
        // before prepare.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mCurrentFilePath);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("AudioManager", "prepareAudio", e);
            release();
            mCurrentFilePath = null;
            return;
        }
        if (mListener != null) {
            mListener.wellPrepared();
        }
    }

    /** Stops recording; the file stays. */
    public void release() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio was written
            }
            mRecorder.release();
            // Setting the field to null makes a second release skip this block.
            mRecorder = null;
        }
    }

    /** Stops recording and deletes its file. */
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
