// Stand-in for the Easemob chat SDK: a chat group with a name and member accounts.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final List<String> members = new ArrayList<String>();
    private String groupName;

    public EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getNick() {
        return groupName;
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
