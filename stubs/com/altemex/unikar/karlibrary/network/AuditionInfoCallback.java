/*
 * Stand-in for the maker's client library (karlibrary): a callback of its voice cloud client
 * (KarTtsManager), called on the main thread.
 */
package com.altemex.unikar.karlibrary.network;

import com.altemex.unikar.karlibrary.model.AuditionInfo;

public interface AuditionInfoCallback {
    void onResponse(int errorCode, String des, AuditionInfo auditionInfo);

    void onError(Exception e);
}
