/*
 * Stand-in for the maker's client library (karlibrary): the current-device preferences, kept in the
 * app's real SharedPreferences.
 */
package com.altemex.unikar.karlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    static final String FILE = "karlibrary";
    static final String KEY_UDID = "udid";
    private static final String KEY_DEVICE_APPKEY = "device_appkey";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setUdId(Context context, String udid) {
        prefs(context).edit().putString(KEY_UDID, udid).commit();
    }

    public static String getUdId(Context context) {
        return prefs(context).getString(KEY_UDID, "");
    }

    public static void setDeviceAppkey(Context context, String appkey) {
        prefs(context).edit().putString(KEY_DEVICE_APPKEY, appkey).commit();
    }

    public static String getDeviceAppkey(Context context) {
        return prefs(context).getString(KEY_DEVICE_APPKEY, "");
    }
}
