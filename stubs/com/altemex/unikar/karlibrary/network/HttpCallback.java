/*
 * Stand-in for the maker's client library (karlibrary): a callback of its voice cloud client
 * (KarTtsManager), called on the main thread.
 */
package com.altemex.unikar.karlibrary.network;

public interface HttpCallback<T> {
    void onResponse(int status, T body);

    void onError(Exception e);
}
