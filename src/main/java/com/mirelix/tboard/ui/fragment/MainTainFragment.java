/*
 * Inflates a fixed layout for a tab and holds no state or logic of its own.
 */
package com.mirelix.tboard.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelix.bike.R;

/**
 * The maintenance tab.
 */
public class MainTainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_maintain, container, false);
    }
}
