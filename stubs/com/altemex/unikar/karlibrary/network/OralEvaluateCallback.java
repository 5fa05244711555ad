/*
 * Stand-in for the maker's client library (karlibrary): a callback of its voice cloud client
 * (KarTtsManager), called on the main thread.
 */
package com.altemex.unikar.karlibrary.network;

import com.altemex.unikar.karlibrary.model.OralEvaluateResult;

import java.util.List;

public interface OralEvaluateCallback {
    void onResponse(List<OralEvaluateResult> results);

    void onError(Exception e);
}
