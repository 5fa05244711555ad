/*
 * Stand-in for the maker's client library (karlibrary): a callback of its voice cloud client
 * (KarTtsManager), called on the main thread.
 */
package com.altemex.unikar.karlibrary.network;

import com.altemex.unikar.karlibrary.model.TtsTaskStatus;

public interface TaskStatusCallback {
    void onResponse(int code, String msg, TtsTaskStatus status);

    void onError(Exception e);
}
