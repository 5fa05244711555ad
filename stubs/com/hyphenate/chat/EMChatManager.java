// Stand-in for the chat SDK's message manager: sending hands the message to ChatServer.
package com.hyphenate.chat;

public class EMChatManager {
    public void sendMessage(EMMessage message) {
        ChatServer.send(message);
    }

    /** Conversations live on the stand-in server only, so there is nothing to load. */
    public void loadAllConversations() {
    }
}
