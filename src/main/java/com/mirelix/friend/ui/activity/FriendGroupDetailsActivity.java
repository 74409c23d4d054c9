/*
 * Builds a plain list of a chat group's member names, all in onCreate. The group is looked up by
 * the id from the intent. Each member id is turned into a display name, and a simple ListView
 * shows the names with the group nick as the screen title.
 */
package com.mirelix.friend.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.mirelix.bike.model.EaseUser2;
import com.mirelix.bike.persistence.GroupMember;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.FriendHelper;
import com.mirelix.tboard.ActivityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组详情: the group's name as title and its members by name (extra "groupId", the IM group id).
 */
public class FriendGroupDetailsActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks the group up among the IM groups known on the device, using the id passed in the
        // intent.
        EMGroup group = EMGroupManager.getInstance().getGroup(getIntent().getStringExtra("groupId"));
        setTitle(group.getNick());
        List<String> names = new ArrayList<String>();
        for (String id : group.getMembers()) {
            EaseUser2 contact = FriendHelper.getInstance().getContactUser(id);
            GroupMember member = PersistUtils.getGroupMember(id);
            // Names are chosen in order: first the contact's toString, then the stored group
            // member's nickname, then the raw id, so a member unknown to both still shows up as
            // its id.
            names.add(contact != null ? contact.toString() : member != null ? member.getNickname() : id);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
    }
}
