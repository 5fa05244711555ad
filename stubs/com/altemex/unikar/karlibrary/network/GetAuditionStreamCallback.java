/*
 * Stand-in for the maker's client library (karlibrary): a callback of its voice cloud client
 * (KarTtsManager), called on the main thread.
 */
package com.altemex.unikar.karlibrary.network;

public interface GetAuditionStreamCallback {
    void onResponse(int errorCode, String des, String playUrl);

    void onError(Exception e);
}
