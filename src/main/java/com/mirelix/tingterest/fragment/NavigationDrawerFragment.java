/*
 * Shows the navigation drawer's content and wires it to a DrawerLayout and Toolbar through an
 * ActionBarDrawerToggle. onCreate reads from SharedPreferences whether the user has opened the
 * drawer before. setUp, which the activity calls afterwards, then opens the drawer by itself on a
 * fresh first start. The first real open stores the flag as a string through saveToPreference, and
 * the toggle also fades the toolbar while the drawer slides.
 */
package com.mirelix.tingterest.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelix.bike.R;

/**
 * Navigation drawer that opens by itself until the user has opened it once. That fact is kept in
 * SharedPreferences.
 */
public class NavigationDrawerFragment extends Fragment {
    /**
     * Preference file shared by saveToPreference and readFromPreference.
     */
    public static final String PREF_FILE_NAME = "testpref";
    public static final String KEY_USER_LEARNED_DRAWER = "user_learend_drawer";
    /**
     * Null until setUp runs.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private boolean mUserLearnedDrawer;
    /**
     * Stays false for a fresh creation; set when the fragment is rebuilt from saved state.
     */
    private boolean mFromSavedInstanceState;
    /**
     * The drawer view found by id in setUp. openDrawer needs it to be a drawer child of the
     * DrawerLayout.
     */
    private View containerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored as the string "true" or "false". It is "false" when the key is absent.
        mUserLearnedDrawer= Boolean.valueOf(readFromPreference(getContext(), KEY_USER_LEARNED_DRAWER,"false")) ;
        // A non-null state means the fragment was recreated, which suppresses the automatic open.
        if (savedInstanceState!=null){
            mFromSavedInstanceState=true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // false lets the fragment manager attach the view itself.
        return inflater.inflate(R.layout.ting_fragment_navigationdeawerfragment,container,false);

    }

    /**
     * Needs the activity's view to exist already, because fragment_id is looked up in the
     * activity.
     */
    public void setUp(int fragment_id, DrawerLayout drawerLayout, final Toolbar toolbar){
        // getActivity must be non-null here, so the fragment has to be attached already. setUp
        // also relies on onCreate having already read mUserLearnedDrawer.
        containerView=getActivity().findViewById(fragment_id);
        mDrawerLayout=drawerLayout;
        mDrawerToggle=new ActionBarDrawerToggle(getActivity(),drawerLayout,toolbar, R.string.drawer_open,R.string.drawer_close){

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Only the first open writes the flag, so later opens skip the preference write.
                if (!mUserLearnedDrawer){
                    mUserLearnedDrawer=true;
                    saveToPreference(getActivity(),KEY_USER_LEARNED_DRAWER,mUserLearnedDrawer+"");
                }
                // Rebuilds the options menu to match the open drawer.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            // This override does not call super, so the toggle's own slide handling does not run.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Fades the toolbar only in the first half of the slide. Example: offset 0.3 gives
                // alpha 0.7. Past 0.5 the last alpha set stays.
                if (slideOffset<0.5){
                    toolbar.setAlpha(1-slideOffset);
                }
            }
        };
        // Auto-opens only on first use and only on a fresh creation.
        if (!mUserLearnedDrawer&&!mFromSavedInstanceState){
            drawerLayout.openDrawer(containerView);
        }
        // setDrawerListener keeps only one listener, so this replaces any listener set before.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the current UI work, once the drawer state is
        // settled.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }
    /**
     * Stores any value as a string; callers convert it back, as onCreate does with
     * Boolean.valueOf.
     */
    public  static  void saveToPreference(Context context, String
            preferenceName,String preferenceValue){
    // MODE_PRIVATE keeps the file to this app.
    SharedPreferences sharedPreferences= context.getSharedPreferences(PREF_FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString(preferenceName,preferenceValue);
        // apply() writes in the background and reports no success or failure.
        editor.apply();
    }
    public static String readFromPreference(Context context, String
    preferenceName,String defaultValue){
        SharedPreferences sharedPreferences= context.getSharedPreferences(PREF_FILE_NAME,Context.MODE_PRIVATE);
        // A non-string value stored under the same key would make getString throw
        // ClassCastException.
        return sharedPreferences.getString(preferenceName,defaultValue);
    }

}
