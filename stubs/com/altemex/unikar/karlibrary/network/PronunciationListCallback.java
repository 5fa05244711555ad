/*
 * Stand-in for the maker's client library (karlibrary): a callback of its voice cloud client
 * (KarTtsManager), called on the main thread.
 */
package com.altemex.unikar.karlibrary.network;

import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;

import java.util.List;

public interface PronunciationListCallback {
    void onResponse(int code, String msg, List<PronunciationPersonInfo> pronunciationPersonInfo);

    void onError(Exception e);
}
