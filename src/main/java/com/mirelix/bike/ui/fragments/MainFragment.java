/*
 * Hosts three child fragments in one container and switches among them with tab buttons. Only the
 * dashboard is added at creation; the others are added on first selection and are hidden and shown
 * afterwards. currentTabIndex, the fragments array and the tab highlight colours must stay in
 * step, and selectTab updates all three together. One instance is kept in a static field.
 */
package com.mirelix.bike.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mirelix.bike.R;
import com.mirelix.tboard.ui.fragment.DiscoveryFragment;
import com.mirelix.tboard.ui.fragment.MapSpeedDashboardFragment;
import com.mirelix.tboard.ui.fragment.MineFragment;

/**
 * The home screen's tabs: riding, discovery and "me". Tabs are hidden and shown, not replaced, so
 * each keeps its state.
 */
public class MainFragment extends Fragment {
    /**
     * Indexes into both fragments and mTabs, which are built in this same order.
     */
    private static final int TAB_DASHBOARD = 0;
    private static final int TAB_DISCOVERY = 1;
    private static final int TAB_MINE = 2;

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static MainFragment fragment;

    private Fragment[] fragments;
    private RelativeLayout[] mTabs;
    private int currentTabIndex;
    private FragmentManager fragmentManager;

    public static MainFragment getInstance() {
        if (fragment == null) {
            fragment = new MainFragment();
        }
        return fragment;
    }

    public Fragment getMapFragment() {
        return MapSpeedDashboardFragment.getInstance();
    }

    /** Opens the discovery tab on the road-report list. */
    public void showTrends(String resourceId) {
        // selectTab commits with commitNow, so the discovery fragment is already added when
        // showTrendTab is called on it.
        selectTab(TAB_DISCOVERY);
        ((DiscoveryFragment) fragments[TAB_DISCOVERY]).showTrendTab(resourceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // New fragment objects each time the view is created, except the dashboard, which comes
        // from its own getInstance.
        fragments = new Fragment[]{getMapFragment(), new DiscoveryFragment(), new MineFragment()};
        fragmentManager = getChildFragmentManager();
        currentTabIndex = TAB_DASHBOARD;
        // Tab 0 starts visible and highlighted to match currentTabIndex.
        fragmentManager.beginTransaction().add(R.id.tab_main_content, fragments[TAB_DASHBOARD]).commit();

        mTabs = new RelativeLayout[]{(RelativeLayout) view.findViewById(R.id.layout_dashboard),
                (RelativeLayout) view.findViewById(R.id.layout_discovery),
                (RelativeLayout) view.findViewById(R.id.layout_mine)};
        for (int i = 0; i < mTabs.length; i++) {
            // Copied to a final local so each listener keeps its own tab index.
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        mTabs[TAB_DASHBOARD].setBackgroundResource(R.color.app_primary_color_highlight);
        return view;
    }

    private void selectTab(int index) {
        // Tapping the current tab does nothing, so no empty transaction runs.
        if (currentTabIndex == index) {
            return;
        }
        FragmentTransaction trx = fragmentManager.beginTransaction();
        trx.hide(fragments[currentTabIndex]);
        mTabs[currentTabIndex].setBackgroundResource(R.color.app_primary_color);
        // The first visit adds the fragment; later visits only show it, so its state is kept.
        if (!fragments[index].isAdded()) {
            trx.add(R.id.tab_main_content, fragments[index]);
        }
        // commitNow applies the change at once, so callers can use the shown fragment right away.
        trx.show(fragments[index]).commitNow();
        mTabs[index].setBackgroundResource(R.color.app_primary_color_highlight);
        currentTabIndex = index;
    }
}
