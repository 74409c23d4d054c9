/*
 * Plots each point's rpm on the parent's time axis and draws a point with no rpm at 0.
 */
package com.mirelix.tboard.ui.fragment;

import com.mirelix.bike.persistence.RouteData;

/**
 * The rpm of each stored point of the host screen's route.
 */
public class ComboPicLineGreenChartFragment extends ComboPicLineChartFragment {
    @Override
    protected float value(RouteData point) {
        return point.getRpm() == null ? 0 : point.getRpm();
    }
}
