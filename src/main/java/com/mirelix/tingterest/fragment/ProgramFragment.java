/*
 * Inflates R.layout.ting_fragment_program and returns it; the fragment holds no state or logic of
 * its own.
 */
package com.mirelix.tingterest.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelix.bike.R;

/**
 * The program tab of MusicPlayGridViewActivity: only the track list (music_listview), which the
 * activity fills.
 */
public class ProgramFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.ting_fragment_program, container, false);
    }
}
