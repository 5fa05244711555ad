/*
 * A mutable holder for a display name and an avatar URL. Both start as null and the setters do not
 * check them.
 */
package com.altemex.karrobot.customer1.model;

/**
 * 群组中的一个成员或设备（群详情九宫格的一格）
 */
public class GroupMemberInfo {
    private String nickName;
    private String avatarURL;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }
}
