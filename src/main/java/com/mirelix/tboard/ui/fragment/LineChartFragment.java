package com.mirelix.tboard.ui.fragment;

import android.app.Fragment;

/**
 * A chart of a stored route; the detail screen keeps a field of this type.
 */
public class LineChartFragment extends Fragment {
}
