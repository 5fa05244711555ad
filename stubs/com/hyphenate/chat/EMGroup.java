// Stand-in for the chat SDK's group: a ChatServer group (owner first among the members).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner is the first member, so removing it makes the next member owner; getMembers returns a
 * copy.
 */
public class EMGroup {
    private final String groupId;
    private final String groupName;
    final List<String> members = new ArrayList<>();

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        members.add(owner);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return members.get(0);
    }

    public List<String> getMembers() {
        synchronized (ChatServer.class) {
            return new ArrayList<>(members);
        }
    }
}
