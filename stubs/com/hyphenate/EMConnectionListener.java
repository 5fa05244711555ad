// Stand-in for the chat SDK's connection listener (see ChatServer).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /** error: 206 logged in on another device, 207 account removed. */
    void onDisconnected(int error);
}
