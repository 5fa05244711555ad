/*
 * Stores the user's UserInfo as JSON in a private shared preferences file and reads it back
 * through JsonParseUtil.
 */
package com.altemex.karrobot.customer1.util;

import android.content.Context;

import com.altemex.karrobot.customer1.model.UserInfo;

public class UserInfoUtils {
    private static final String KEY_USER_INFO = "user_info";

    public static void setUserInfo(Context context, UserInfo userInfo) {
        // commit writes synchronously, so a getUserInfo call right after sees the new value.
        context.getSharedPreferences("karrobot_shared", 0).edit()
                .putString(KEY_USER_INFO, JsonParseUtil.object2Json(userInfo)).commit();
    }

    public static UserInfo getUserInfo(Context context) {
        UserInfo userInfo = JsonParseUtil.json2Object(context.getSharedPreferences("karrobot_shared", 0)
                .getString(KEY_USER_INFO, ""), UserInfo.class);
        // Missing or unparsable data gives an empty UserInfo, so callers never receive null.
        return userInfo == null ? new UserInfo() : userInfo;
    }
}
