/*
 * The JSON shape of the device-name lookup: an error code plus a list of entries, each pairing a
 * device udid with its nickname and avatar URL. DeviceInfoActivity reads only the first entry, and
 * treats a null or empty nickname, or one equal to the udid, as unset.
 */
package com.altemex.karrobot.customer1.model;

import java.util.List;

/**
 * 设备资料（昵称、头像）列表
 */
public class DeviceInfoBean {
    private int err;
    private List<DeviceInfo> list;

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public List<DeviceInfo> getList() {
        return list;
    }

    public void setList(List<DeviceInfo> list) {
        this.list = list;
    }

    public static class DeviceInfo {
        private String udid;
        private String nickName;
        private String avatarURL;

        public String getUdid() {
            return udid;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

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
}
