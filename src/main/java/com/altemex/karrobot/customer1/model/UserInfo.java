/*
 * LoginActivity sets only the nickname, and AddNewDeviceActivity sends that nickname as the user
 * name when binding a device. avatarURL stays null on that path.
 */
package com.altemex.karrobot.customer1.model;

public class UserInfo {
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
