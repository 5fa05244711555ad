// Stand-in for the chat SDK's group manager. Groups are read from ChatServer each time, so
// there is no local copy to load. Any member may add or remove members.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    /** The groups the logged-in user is in, oldest first. */
    public List<EMGroup> getAllGroups() {
        return ChatServer.joinedGroups(EMClient.getInstance().getCurrentUser());
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        return ChatServer.joinedGroups(user());
    }

    public void loadAllGroups() {
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return ChatServer.group(groupId);
    }

    public void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        ChatServer.changeMembers(user(), groupId, newmembers, true);
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        ChatServer.changeMembers(user(), groupId, new String[]{username}, false);
    }

    private String user() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(201, "not logged in");
        }
        return user;
    }
}
