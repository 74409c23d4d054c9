/*
 * A fragment that shows child fragments in a frame chosen by a TabLayout with a single tab. With
 * TAB_COUNT at 1, selectFragment accepts only index 0, so RtResourceListFragment is the only child
 * it ever adds, and the share button is visible for that tab. showTrendTab selects and refreshes
 * that list at once when the view exists. Otherwise it sets mIsCalled and mInitTab, and
 * onViewCreated acts on them. getFragment creates children lazily and records the last one it
 * returned in mCurrentFragment.
 */
package com.mirelix.tboard.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirelix.bike.R;
import com.mirelix.bike.ui.activity.roadtrust.RoadTrustShareActivity;
import com.mirelix.bike.utils.LogUtils;
import com.mirelix.tboard.roadtrust.discovery.RtResourceListFragment;

/**
 * 发现
 */
public class DiscoveryFragment extends Fragment {


    private final String TAG = DiscoveryFragment.class.getSimpleName();
    protected static final int TAB_START = 0;
    /**
     * getFragment handles this index, but selectFragment's index < TAB_COUNT check rejects it.
     */
    protected static final int TAB_PEOPLE = TAB_START + 1;
    protected static final int TAB_COUNT = 1;
    protected static final int TAB_STATE = 0 ;


    /**
     * -1 means nothing shown yet, so the first selection of tab 0 passes the currIndex != index
     * check.
     */
    private int currIndex = -1;
    Resources resources;
    private DiscoveryPeopleFragment mPeopleFragment = null;
    private RtResourceListFragment mTrendListFragment = null;
    private Fragment mCurrentFragment = null;
    private TabLayout mTabLayout;
    private ImageView shareRoadTrust;




    /**
     * These three fields let showTrendTab called before onCreateView be applied later in
     * onViewCreated.
     */
    private boolean mViewCreated = false;
    private int mInitTab = 0;
    private boolean mIsCalled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery_new, null);

        shareRoadTrust = (ImageView) view.findViewById(R.id.btn_road_trust_share);

        shareRoadTrust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RoadTrustShareActivity.class);
                startActivity(intent);
            }
        });

        resources = getResources();

        initTabLayout(view);
        // Set after initTabLayout so that showTrendTab can rely on mTabLayout.
        mViewCreated = true;

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The only tab was already selected by addTab before the listener was attached, so this
        // select() arrives as onTabReselected. That is why reselection also calls selectFragment.
        mTabLayout.getTabAt(mInitTab).select();

        // mCurrentFragment was just set by the selection above; the deferred refresh runs once and
        // the flag is cleared.
        if (mIsCalled && mCurrentFragment instanceof RtResourceListFragment) {
            mTrendListFragment.onRefresh();
            mIsCalled = false;
        }
    }

    public void showTrendTab(String resourceId) {
        if (mViewCreated) {
            mTabLayout.getTabAt(TAB_START).select();
            mTrendListFragment.onRefresh();
        } else {
            mIsCalled = true;
            mInitTab = TAB_START;
        }
    }

    private void initTabLayout(View parentView) {
        mTabLayout = (TabLayout) parentView.findViewById(R.id.tab_layout);
        // Being the first tab added, it becomes selected at once, before the listener below
        // exists.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.discovery_state));

        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabLayout.setOnTabSelectedListener(new MyTabOnClickListener());
    }


    private class MyTabOnClickListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            LogUtils.d(TAG, "tab reselected @" + tab.getPosition());
            selectFragment(tab.getPosition());
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            LogUtils.d(TAG, "tab selected @" + tab.getPosition());
            selectFragment(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            LogUtils.d(TAG, "tab unselected @" + tab.getPosition());
        }
    }

    private Fragment selectFragment(int index) {
        Fragment currentFragment;
        // Reselecting the current index, or an out-of-range index, changes nothing and returns
        // mCurrentFragment.
        if (currIndex != index && index >= TAB_START && index < TAB_COUNT) {
            shareRoadTrust.setVisibility(index == TAB_STATE ? View.VISIBLE : View.GONE);
            FragmentTransaction ftx = getChildFragmentManager().beginTransaction();
            // getFragment(-1) returns null and also sets mCurrentFragment to null; the call for
            // index below overwrites it.
            Fragment lastFragment = getFragment(currIndex);
            if (null != lastFragment) {
                ftx = ftx.hide(lastFragment);
            }
            currIndex = index;

            currentFragment = getFragment(index);

            // Added only once, tagged with its index; after that it is just shown, and the
            // previous child is hidden.
            if (!currentFragment.isAdded()) {
                ftx = ftx.add(R.id.frame_container_discovery, currentFragment, String.valueOf(index));
            }
            ftx.show(currentFragment).commit();
        } else {
            currentFragment = mCurrentFragment;
        }
        return currentFragment;
    }

    /**
     * 通过索引获得fragment
     */
    private Fragment getFragment(int index) {
        // Children are created on first request and cached; an unknown index returns null.
        Fragment fragment = null;
        switch (index) {
            case TAB_START:
                if (null == mTrendListFragment) {
                    mTrendListFragment = new RtResourceListFragment();
                }
                fragment = mTrendListFragment;
                break;
            case TAB_PEOPLE:
                if (null == mPeopleFragment) {
                    mPeopleFragment = new DiscoveryPeopleFragment();
                }
                fragment = mPeopleFragment;
                break;
            default:
        }
        mCurrentFragment = fragment;
        return fragment;
    }

}
