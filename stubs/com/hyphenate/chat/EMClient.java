// Stand-in for the chat SDK's client: the one client of this process, talking to the in-memory
// ChatServer. Calls answer at once on the caller's thread.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private EMOptions options = new EMOptions();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** A new application is a new process: the client and the server it holds start empty. */
    public synchronized void init(Context context, EMOptions options) {
        this.options = options;
        currentUser = null;
        connectionListeners.clear();
        groupManager.listeners.clear();
        ChatServer.reset();
    }

    EMOptions getOptions() {
        return options;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void createAccount(String username, String pwd) throws HyphenateException {
        ChatServer.createAccount(username, pwd);
    }

    public void login(String username, String pwd, EMCallBack callback) {
        int error = ChatServer.checkPassword(username, pwd);
        if (error != 0) {
            callback.onError(error, error == 204 ? "user not found" : "invalid password");
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        callback.onSuccess();
    }

    public synchronized void logout(boolean unbindToken) {
        currentUser = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The server closed this client's connection; 206 and 207 also end its login. */
    void disconnected(int error) {
        if (error == 206 || error == 207) {
            logout(false);
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
