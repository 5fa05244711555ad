/*
 * Stand-in for the maker's client library (karlibrary): a callback of its voice cloud client
 * (KarTtsManager), called on the main thread.
 */
package com.altemex.unikar.karlibrary.network;

import java.util.Map;

public interface ResourceTextCallback {
    void onResponse(int errorCode, String message, Map<String, String> resourceTextMap);

    void onError(Exception e);
}
