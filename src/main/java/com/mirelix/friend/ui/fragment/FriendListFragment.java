/*
 * Shows the user's contacts in a ListView backed by an ArrayAdapter, sorted by display text. While
 * the fragment is started it is registered on the default EventBus. onStart fills the list right
 * away from FriendHelper's cached contacts and then asks for a server sync. That sync reports back
 * as a ContactMainViewEvent, which runs the same refresh again on the main thread.
 */
package com.mirelix.friend.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirelix.bike.event.ContactMainViewEvent;
import com.mirelix.bike.model.EaseUser2;
import com.mirelix.friend.FriendHelper;
import com.mirelix.friend.ui.activity.FriendDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 我的好友: the contacts FriendHelper holds, by name, refreshed when a sync from the server lands.
 * Tapping one opens its profile.
 */
public class FriendListFragment extends Fragment {
    /**
     * Created in onCreateView, which the fragment lifecycle runs before onStart, so refresh always
     * finds an adapter.
     */
    private ArrayAdapter<EaseUser2> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<EaseUser2>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<EaseUser2>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), FriendDetailActivity.class);
                // The profile screen gets the tapped contact's account id under the ACCOUNT_ID
                // extra.
                intent.putExtra("ACCOUNT_ID", adapter.getItem(position).getAccountId());
                startActivity(intent);
            }
        });
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        refresh();
        // The sync is asked for after registering, so a completion event posted by the sync
        // reaches this fragment.
        FriendHelper.getInstance().syncFromServer();
    }

    @Override
    public void onStop() {
        // Unregistering in onStop matches the register in onStart; events that arrive while
        // stopped are lost, but the next onStart refreshes anyway.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(ContactMainViewEvent event) {
        refresh();
    }

    private void refresh() {
        ArrayList<EaseUser2> users = new ArrayList<EaseUser2>(FriendHelper.getInstance().getContactList().values());
        Collections.sort(users, new Comparator<EaseUser2>() {
            @Override
            public int compare(EaseUser2 a, EaseUser2 b) {
                // Sorts by toString, the same text the simple row shows, so the order matches what
                // the user reads; String.compareTo is case-sensitive.
                return a.toString().compareTo(b.toString());
            }
        });
        // The adapter's rows are replaced as a whole, so contacts removed from the cache also
        // leave the list.
        adapter.clear();
        adapter.addAll(users);
    }
}
