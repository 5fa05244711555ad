/*
 * Stand-in for the maker's client library (karlibrary): a callback of its voice cloud client
 * (KarTtsManager), called on the main thread.
 */
package com.altemex.unikar.karlibrary.network;

public interface CommonCallback {
    void onResponse(int status, String msg);

    void onError(Exception e);
}
