/*
 * Estimates a wait in milliseconds from a string's length: 0 when null or empty, 3000 up to 10
 * characters, plus 1000 for each full 5 characters beyond 10.
 */
package com.altemex.karrobot.customer1.util;

import android.text.TextUtils;

public class CaculateConnectTimeUtils {

    public static long getConnectTime(String source) {
        long connectTime = 0L;
        if (TextUtils.isEmpty(source)) {
            return connectTime;
        }
        int length = source.length();
        if (length <= 10) {
            connectTime = 3000L;
        } else {
            // Integer division drops partial groups, e.g. length 27 gives (27-10)/5 = 3, then
            // (3+3)*1000 = 6000.
            connectTime = (length - 10) / 5;
            connectTime = (3 + connectTime) * 1000;
        }
        return connectTime;
    }
}
