/*
 * Holds a list of UserInfo with an error code that starts at 0.
 */
package com.altemex.karrobot.customer1.model;

import java.util.List;

public class UserInfoBean {

    private List<UserInfo> userInfoList;
    private int err;

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    /**
     * The accessors are named getUserInfo and setUserInfo while the field is userInfoList, so the
     * bean property name differs from the field name.
     */
    public List<UserInfo> getUserInfo() {
        return userInfoList;
    }

    public void setUserInfo(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }


}
