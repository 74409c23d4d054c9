/*
 * Builds a bottom bar of five tabs and swaps five child fragments in the tab_home_content
 * container through the activity's support FragmentManager. onCreateView calls initView first,
 * which creates the fragments and shows tab 0, and then initButtonGroup, whose click listeners
 * rely on fragments and fragmentManager being set. Each tab fragment is tagged with the string
 * form of its tab's view id. Switching tabs hides the current fragment and adds or shows the
 * chosen one, tracked by index and currentTabIndex.
 */
package com.mirelix.tboard.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mirelix.bike.R;

public class DeviceMainFragment extends Fragment {

    /**
     * Rebuilt on every onCreateView; the positions match mTabs and the ids in the switch below.
     */
    private Fragment[] fragments;


    private RelativeLayout[] mTabs;
    /**
     * index is the tab just clicked, and currentTabIndex is the tab currently shown.
     */
    private int index;
    private int currentTabIndex;


    public FragmentManager fragmentManager;
    private static DeviceMainFragment fragment;


    /**
     * Gives one lazily created shared instance; the lock is taken only while the field is still
     * null.
     */
    public static DeviceMainFragment getInstance() {
        if (fragment == null) {
            synchronized (DeviceMainFragment.class) {
                if (fragment == null) {
                    fragment = new DeviceMainFragment();
                }
            }
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_main, null);
        initView(view);
        initButtonGroup(view);
        return view;
    }

    public void initView(View view) {
        fragments = new Fragment[]{
                new DeviceMineFragment(),
                new MapSpeedDashboardFragment(),
                new RoadRecordFragment(),
                new MainTainFragment(),
                new MineFragment()
        };


        // The activity's manager is used, not a child manager, so tab fragments from an earlier
        // view can still be attached, which is why the loop below removes them by tag.
        fragmentManager = (getActivity()).getSupportFragmentManager();
        FragmentTransaction trx = fragmentManager.beginTransaction();
        // Children of an earlier view (restored after recreation) are removed, so only the new set
        // shows, starting on tab 0.
        for (int id : new int[]{R.id.layout_attention, R.id.layout_dashboard, R.id.layout_atme,
                R.id.layout_mylist, R.id.layout_mine}) {
            // Tags are the string form of each tab's view id, the same form TabButtonClickListener
            // uses when adding.
            Fragment old = fragmentManager.findFragmentByTag(String.valueOf(id));
            if (old != null) {
                trx.remove(old);
            }
        }
        currentTabIndex = 0;
        // Only the first tab is added now; the others are added on their first click.
        trx.add(R.id.tab_home_content, fragments[0], String.valueOf(R.id.layout_attention))
                .commit();
    }

    private void initButtonGroup(View view) {
        mTabs = new RelativeLayout[5];
        mTabs[0] = (RelativeLayout) view.findViewById(R.id.layout_attention);
        mTabs[1] = (RelativeLayout) view.findViewById(R.id.layout_dashboard);
        mTabs[2] = (RelativeLayout) view.findViewById(R.id.layout_atme);
        mTabs[3] = (RelativeLayout) view.findViewById(R.id.layout_mylist);
        mTabs[4] = (RelativeLayout) view.findViewById(R.id.layout_mine);

        // Highlights tab 0 to match currentTabIndex = 0 set in initView.
        mTabs[0].setSelected(true);
        mTabs[0].setBackgroundResource(R.color.app_primary_color_highlight);
        mTabs[0].setOnClickListener(new TabButtonClickListener());
        mTabs[1].setOnClickListener(new TabButtonClickListener());
        mTabs[2].setOnClickListener(new TabButtonClickListener());
        mTabs[3].setOnClickListener(new TabButtonClickListener());
        mTabs[4].setOnClickListener(new TabButtonClickListener());
    }

    private class TabButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // An unknown id leaves index unchanged, so the click then acts on the previously
            // chosen tab.
            switch (view.getId()) {
                case R.id.layout_attention:
                    index = 0;
                    break;
                case R.id.layout_dashboard:
                    index = 1;
                    break;
                case R.id.layout_atme:
                    index = 2;
                    break;
                case R.id.layout_mylist:
                    index = 3;
                    break;
                case R.id.layout_mine:
                    index = 4;
                    break;
            }
            // Clicking the tab already shown does nothing. Example: going from 0 to 1 hides
            // fragments[0], adds fragments[1] tagged with the dashboard id if needed, then shows
            // it.
            if (currentTabIndex != index) {
                FragmentTransaction trx = DeviceMainFragment.this.fragmentManager.beginTransaction();
                trx.hide(fragments[currentTabIndex]);
                mTabs[currentTabIndex].setBackgroundResource(R.color.app_primary_color);
                // Each fragment is added only once; after that, switching only hides and shows the
                // same instance.
                if (!fragments[index].isAdded()) {
                    trx.add(R.id.tab_home_content, fragments[index], String.valueOf(view.getId()));
                }
                trx.show(fragments[index]).commit();
                mTabs[index].setBackgroundResource(R.color.app_primary_color_highlight);
            }
            currentTabIndex = index;

        }


    }


}
