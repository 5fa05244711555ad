/*
 * Converts objects to and from JSON through one shared Gson instance. Malformed input yields null
 * instead of an exception.
 */
package com.altemex.karrobot.customer1.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonParseUtil {
    private static final Gson GSON = new Gson();

    public static String object2Json(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @return 解析结果，JSON 有误时为 null
     */
    public static <T> T json2Object(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            // This catch also covers syntax errors, since Gson's JsonSyntaxException extends
            // JsonParseException.
            return null;
        }
    }
}
