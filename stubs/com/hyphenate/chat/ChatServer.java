// Stand-in for the chat server, kept in memory by this process (not part of the chat SDK).
// EMClient talks to it; tests use its public members to act as other accounts: make groups,
// invite, ask to join, close a connection, and read the messages a user was sent. Events reach
// the listeners of this process's client when it is logged in as the user they are for.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatServer {
    private static final Map<String, String> accounts = new HashMap<>();
    private static final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private static final Map<String, List<EMMessage>> messages = new HashMap<>();
    private static int lastGroupId = 100000;

    static synchronized void reset() {
        accounts.clear();
        groups.clear();
        messages.clear();
    }

    /** 205 for a name that is not 1-64 letters, digits, '_', '-' or '.'; 203 for a taken one. */
    public static synchronized void createAccount(String username, String pwd) throws HyphenateException {
        if (username == null || !username.matches("[A-Za-z0-9_.-]{1,64}")) {
            throw new HyphenateException(205, "illegal user name");
        }
        if (accounts.containsKey(username)) {
            throw new HyphenateException(203, "user already exist");
        }
        accounts.put(username, pwd);
    }

    public static synchronized boolean hasAccount(String userName) {
        return accounts.containsKey(userName);
    }

    /** 0, or 204 for an unknown user, 202 for a wrong password. */
    static synchronized int checkPassword(String username, String pwd) {
        if (!accounts.containsKey(username)) {
            return 204;
        }
        return accounts.get(username).equals(pwd) ? 0 : 202;
    }

    /** Returns the new group's id. */
    public static synchronized String createGroup(String owner, String groupName, String... members) {
        EMGroup group = new EMGroup(String.valueOf(++lastGroupId), groupName, owner);
        for (String member : members) {
            group.members.add(member);
        }
        groups.put(group.getGroupId(), group);
        return group.getGroupId();
    }

    static synchronized EMGroup group(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(600, "invalid group id");
        }
        return group;
    }

    static synchronized List<EMGroup> joinedGroups(String username) {
        List<EMGroup> joined = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(username)) {
                joined.add(group);
            }
        }
        return joined;
    }

    /** The caller must be in the group (602). Adding a member twice keeps one. */
    static synchronized void changeMembers(String caller, String groupId, String[] names, boolean add)
            throws HyphenateException {
        EMGroup group = group(groupId);
        if (!group.members.contains(caller)) {
            throw new HyphenateException(602, "not in group");
        }
        for (String name : names) {
            if (!add) {
                group.members.remove(name);
            } else if (!group.members.contains(name)) {
                group.members.add(name);
            }
        }
    }

    /** The inviter, a member, invites invitee; auto-accepting clients join at once. */
    public static void inviteUser(String inviter, String groupId, String invitee, String reason)
            throws HyphenateException {
        EMGroup group = group(groupId);
        if (!group.getMembers().contains(inviter)) {
            throw new HyphenateException(602, "not in group");
        }
        EMClient client = EMClient.getInstance();
        if (!invitee.equals(client.getCurrentUser())) {
            return;
        }
        if (client.getOptions().isAutoAcceptGroupInvitation()) {
            changeMembers(inviter, groupId, new String[]{invitee}, true);
        }
        for (EMGroupChangeListener listener : client.groupManager().listeners) {
            if (client.getOptions().isAutoAcceptGroupInvitation()) {
                listener.onAutoAcceptInvitationFromGroup(groupId, inviter, reason);
            } else {
                listener.onInvitationReceived(groupId, group.getGroupName(), inviter, reason);
            }
        }
    }

    /** applyer asks to join; the owner is told. */
    public static void applyJoinToGroup(String applyer, String groupId, String reason) throws HyphenateException {
        EMGroup group = group(groupId);
        EMClient client = EMClient.getInstance();
        if (!group.getOwner().equals(client.getCurrentUser())) {
            return;
        }
        for (EMGroupChangeListener listener : client.groupManager().listeners) {
            listener.onApplicationReceived(groupId, group.getGroupName(), applyer, reason);
        }
    }

    /** Closes the connection of username with error (206 logged in elsewhere, 207 removed, others network). */
    public static void disconnect(String username, int error) {
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            EMClient.getInstance().disconnected(error);
        }
    }

    static synchronized void send(EMMessage message) {
        if (!messages.containsKey(message.getTo())) {
            messages.put(message.getTo(), new ArrayList<EMMessage>());
        }
        messages.get(message.getTo()).add(message);
    }

    /** The messages sent to receiver, oldest first. */
    public static synchronized List<EMMessage> getMessages(String receiver) {
        List<EMMessage> list = messages.get(receiver);
        return list == null ? new ArrayList<EMMessage>() : new ArrayList<>(list);
    }
}
