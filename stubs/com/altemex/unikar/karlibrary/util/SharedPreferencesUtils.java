/*
 * Stand-in for the maker's client library (karlibrary): user preferences, kept in the app's real
 * SharedPreferences. The user's udid is the current device's udid of SharedPreferencesHelper.
 */
package com.altemex.unikar.karlibrary.util;

import android.content.Context;

public class SharedPreferencesUtils {
    private static final String KEY_TTS_CODE = "tts_code";

    public static void setUserUdid(Context context, String udid) {
        SharedPreferencesHelper.setUdId(context, udid);
    }

    public static String getTtsCode(Context context) {
        return SharedPreferencesHelper.prefs(context).getString(KEY_TTS_CODE, "");
    }

    public static void setTTSCode(Context context, String code) {
        SharedPreferencesHelper.prefs(context).edit().putString(KEY_TTS_CODE, code).commit();
    }
}
