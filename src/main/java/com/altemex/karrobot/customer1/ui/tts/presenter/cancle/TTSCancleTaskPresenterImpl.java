/*
 * Sends a TTS task cancel request and relays its result to registered TTSCancleTaskListener
 * objects. cancelMergeTtsTask reads the task code from SharedPreferences through the application
 * context and passes a callback to KarTtsManager. Listeners live in a CopyOnWriteArraySet, so
 * adding one twice keeps a single entry and a listener may remove itself during a callback without
 * disturbing the loop.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.cancle;

import com.altemex.karrobot.customer1.application.KarApplication;
import com.altemex.karrobot.customer1.ui.tts.presenter.BasePresenter;
import com.altemex.unikar.karlibrary.network.CommonCallback;
import com.altemex.unikar.karlibrary.util.SharedPreferencesUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TTSCancleTaskPresenterImpl extends BasePresenter implements TTSCancleTaskPresenter {
    private Set<TTSCancleTaskListener> mTTSCancleTaskListeners;

    public TTSCancleTaskPresenterImpl() {
        mTTSCancleTaskListeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Null is never stored, so the loops only see listeners added here.
     */
    public void addTTSCancleTaskListener(TTSCancleTaskListener listener) {
        if (listener != null) {
            mTTSCancleTaskListeners.add(listener);
        }
    }

    public void removeTTSCancleTaskListener(TTSCancleTaskListener listener) {
        if (listener != null) {
            if (mTTSCancleTaskListeners.contains(listener)) {
                mTTSCancleTaskListeners.remove(listener);
            }
        }
    }

    @Override
    public void cancelMergeTtsTask(String codeEntry) {
        mKarTtsManager.cancelTtsTask(SharedPreferencesUtils.getTtsCode(KarApplication.getInstance().getBaseContext()), new CommonCallback() {
            @Override
            public void onResponse(int status, String msg) {
                for (TTSCancleTaskListener listener : mTTSCancleTaskListeners) {
                    // Status 0 means success; any other value, e.g. 2, gives each listener
                    // onCancelMergeFailed with the server's msg.
                    if (status == 0) {
                        if (listener != null) {
                            listener.onCancelMergeSuccess();
                        }
                    } else {
                        listener.onCancelMergeFailed(msg);
                    }

                }
            }

            @Override
            public void onError(Exception e) {
                // An exception becomes a failure with a fixed message rather than the exception
                // text.
                for (TTSCancleTaskListener listener : mTTSCancleTaskListeners) {
                    if (listener != null) {
                        listener.onCancelMergeFailed("网络错误");
                    }
                }
            }
        });
    }
}
