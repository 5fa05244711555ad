/*
 * Stand-in for the maker's client library (karlibrary): a callback of its voice cloud client
 * (KarTtsManager), called on the main thread.
 */
package com.altemex.unikar.karlibrary.network;

import com.altemex.unikar.karlibrary.model.CttsTaskInfo;

public interface CreateTaskCallback {
    void onResponse(int code, String msg, CttsTaskInfo cttsTaskInfo);

    void onError(Exception e);
}
