// Stand-in for the chat SDK's message: a text from the logged-in user to one receiver, with
// string attributes. ChatServer keeps the sent ones per receiver.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum ChatType { Chat }

    private final String from;
    private final String to;
    private final EMTextMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;

    private EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        body = new EMTextMessageBody(text);
    }

    /** null without a receiver. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        if (username == null || username.length() == 0) {
            return null;
        }
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        String value = attributes.get(attribute);
        return value == null ? defaultValue : value;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }
}
