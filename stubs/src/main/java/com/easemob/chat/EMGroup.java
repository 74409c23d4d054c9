// Stand-in for the Easemob chat SDK: a chat group with its member accounts.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final List<String> members = new ArrayList<String>();

    public EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /** Groups here are made with an id only, so they have no name. */
    public String getNick() {
        return null;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized void addMember(String account) {
        if (!members.contains(account)) {
            members.add(account);
        }
    }
}
