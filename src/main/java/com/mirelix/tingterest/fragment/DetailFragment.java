/*
 * Shows a single fixed note in place of video details.
 */
package com.mirelix.tingterest.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelix.bike.R;

/**
 * The detail tab of VideoPlayActivity. The screen is given no video, so there is no detail to
 * show beyond a note saying so.
 */
public class DetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code; no layout is inflated.
        TextView view = new TextView(getActivity());
        view.setText(R.string.ting_no_detail);
        return view;
    }
}
