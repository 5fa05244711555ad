/*
 * Submits user feedback through KarTtsManager and relays the outcome to every registered
 * TTSEvaluateListener. userFeedback passes the text and score on unchanged. In the callback a 0
 * status calls onEvaluteSuccess, any other status calls onEvaluateFailed with the server message,
 * and an exception calls onEvaluateFailed with a fixed message. Listeners sit in a
 * CopyOnWriteArraySet, so duplicates collapse to one entry and each loop runs over a snapshot.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.evaluate;

import com.altemex.karrobot.customer1.ui.tts.presenter.BasePresenter;
import com.altemex.unikar.karlibrary.network.CommonCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TTSEvaluatePresenterImpl extends BasePresenter implements TTSEvaluatePresenter {

    private Set<TTSEvaluateListener> mTTSEvaluateListeners;

    public TTSEvaluatePresenterImpl() {
        mTTSEvaluateListeners = new CopyOnWriteArraySet<>();
    }

    public void addTTSEvaluateListener(TTSEvaluateListener listener) {
        if (mTTSEvaluateListeners != null) {
            mTTSEvaluateListeners.add(listener);
        }
    }

    /**
     * Does nothing for null or for a listener that was never added, so calling it twice has no
     * effect.
     */
    public void removeTTSEvaluateListener(TTSEvaluateListener listener) {
        if (listener != null) {
            if (mTTSEvaluateListeners.contains(listener)) {
                mTTSEvaluateListeners.remove(listener);
            }
        }
    }

    @Override
    public void userFeedback(String comitContent, int score) {
        mKarTtsManager.userFeedback(comitContent, score, new CommonCallback() {
            @Override
            public void onResponse(int status, String msg) {
                for (TTSEvaluateListener listener : mTTSEvaluateListeners) {
                    if (listener != null) {
                        if (status == 0) {
                            listener.onEvaluteSuccess();
                        } else {
                            listener.onEvaluateFailed(msg);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                for (TTSEvaluateListener listener : mTTSEvaluateListeners) {
                    if (listener != null) {
                        listener.onEvaluateFailed("网络错误");
                    }
                }
            }
        });
    }
}
