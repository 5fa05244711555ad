// Stand-in for the chat SDK's client options (see ChatServer). The stand-in has no friend
// requests, no stored login and one message order, so only the group invitation option acts.
package com.hyphenate.chat;

public class EMOptions {
    private boolean autoAcceptGroupInvitation = true;

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
        autoAcceptGroupInvitation = value;
    }

    public boolean isAutoAcceptGroupInvitation() {
        return autoAcceptGroupInvitation;
    }

    public void setAutoLogin(boolean value) {
    }

    public void setSortMessageByServerTime(boolean value) {
    }
}
