/*
 * Drives a TTS merge task by starting it on the server, checking its status and cancelling it, and
 * reports to two separate listener sets. startMergeTTSTask calls KarTtsManager.startTtsTask and
 * its callback feeds queryMergeTtsTaskStatus. A nonzero status or an exception gives
 * onStartMergeFailed. The status query turns the first code entry of the response into one of four
 * TTSMergeListener calls. Cancel results go only to the TTSCancleTaskListener set, so an object
 * wanting both kinds of events must register through both add methods.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.merge;

import android.util.Log;

import com.altemex.karrobot.customer1.application.KarApplication;
import com.altemex.karrobot.customer1.ui.tts.presenter.BasePresenter;
import com.altemex.karrobot.customer1.ui.tts.presenter.cancle.TTSCancleTaskListener;
import com.altemex.karrobot.customer1.util.JsonParseUtil;
import com.altemex.lib.push.utis.MergeStatusManger;
import com.altemex.unikar.karlibrary.model.TtsTaskStatus;
import com.altemex.unikar.karlibrary.network.CommonCallback;
import com.altemex.unikar.karlibrary.network.TaskStatusCallback;
import com.altemex.unikar.karlibrary.util.SharedPreferencesUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TTSMergePresenterImpl extends BasePresenter implements TTSMergePresenter {
    private static final String TAG = "TTSMergePresenterImpl";
    /**
     * Start and status listeners; as a CopyOnWriteArraySet each loop walks a snapshot, so a
     * listener removing itself mid-callback does not break iteration.
     */
    private Set<TTSMergeListener> mMergeListeners;

    /**
     * Kept apart from mMergeListeners: cancel outcomes reach only objects added with
     * addTTSCancleTaskListener.
     */
    private Set<TTSCancleTaskListener> mTTSCancleTaskListeners;

    public TTSMergePresenterImpl() {
        mTTSCancleTaskListeners = new CopyOnWriteArraySet<>();
        mMergeListeners = new CopyOnWriteArraySet<>();
    }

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

    /**
     * Null is not stored; re-adding the same listener leaves one entry, so it still gets one call
     * per event.
     */
    public void addMergeListeners(TTSMergeListener listener) {
        if (listener != null) {
            mMergeListeners.add(listener);
        }
    }

    public void removeMergeListeners(TTSMergeListener listener) {
        if (listener != null) {
            if (mMergeListeners.contains(listener)) {
                mMergeListeners.remove(listener);
            }
        }
    }


    @Override
    public void startMergeTTSTask(final String modeCode, boolean isPlayerInfo) {
        mKarTtsManager.startTtsTask(modeCode, isPlayerInfo, new CommonCallback() {
            @Override
            public void onResponse(int status, String msg) {
                Log.d(TAG, "startMergeTTSTask :" + status);
                if (status == 0) {
                    // A zero status chains straight into one status query with the same
                    // modeCode. Success is then reported by that query, not through
                    // onStartMergeSuccess.
                    queryMergeTtsTaskStatus(modeCode);
                    return;
                }
                // Any nonzero status, e.g. 3, gives each merge listener onStartMergeFailed with
                // the server's msg.
                for (TTSMergeListener listener : mMergeListeners) {
                    if (listener != null) {
                        listener.onStartMergeFailed(msg);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // An exception from the start request counts as a start failure, not a status
                // failure, and listeners get a fixed message instead of the exception text.
                Log.e(TAG, "startTtsTask:" + e.getMessage());
                for (TTSMergeListener listener : mMergeListeners) {
                    if (listener != null) {
                        listener.onStartMergeFailed("网络错误");
                    }
                }
            }
        });
    }

    @Override
    public void queryMergeTtsTaskStatus(String modeCode) {
        Log.d(TAG, "queryMergeTtsTaskStatus:modeCode:" + modeCode);
        // Issues a single request and schedules nothing further.
        mKarTtsManager.queryTtsTaskStatus(modeCode, new TaskStatusCallback() {
            @Override
            public void onResponse(int status, String msg, TtsTaskStatus taskStatus) {
                Log.d(TAG, JsonParseUtil.object2Json(taskStatus));
                // The outcome is worked out inside the loop, so every listener receives the same
                // call for one response.
                for (TTSMergeListener linstener : mMergeListeners) {
                    if (linstener != null) {
                        // Only the first code entry's status is read, tested in the order success,
                        // merging, failed; e.g. a merging status passes that entry's waitNum,
                        // waitTime and percent to showWaitTips, while a status matching none of
                        // the three, or a null entry list, gives onSystemError.
                        if (taskStatus.getCodeEntry() != null) {
                            if (MergeStatusManger.isMergeSuccess(taskStatus.getCodeEntry().get(0).getStatus())) {
                                linstener.onMergeStatusOk();
                            } else if (MergeStatusManger.isMergeing(taskStatus.getCodeEntry().get(0).getStatus())) {
                                Log.d(TAG, "CodeEntry:" + JsonParseUtil.object2Json(taskStatus));
                                linstener.showWaitTips(taskStatus.getCodeEntry().get(0).getWaitNum(), taskStatus.getCodeEntry().get(0).getWaitTime(), taskStatus.getCodeEntry().get(0).getPercent());
                            } else if (MergeStatusManger.isMergeFaild(taskStatus.getCodeEntry().get(0).getStatus())) {
                                Log.d(TAG, "onMergeStatusFailed:");
                                // Passes null as the message, unlike onError which passes a fixed
                                // text, so implementations of onMergeStatusFailed receive null
                                // here.
                                linstener.onMergeStatusFailed(null);
                            } else {
                                Log.d(TAG, "onSystemError:");
                                linstener.onSystemError();
                            }
                        } else {
                            linstener.onSystemError();
                        }

                    }
                }
            }

            @Override
            public void onError(Exception e) {
                for (TTSMergeListener linstener : mMergeListeners) {
                    if (linstener != null) {
                        // A network exception is reported as a merge-status failure, not through
                        // onSystemError.
                        linstener.onMergeStatusFailed("网络错误");
                    }
                }
            }
        });
    }

    @Override
    public void cancelMergeTtsTask(String codeEntry) {
        // Same cancel flow as TTSCancleTaskPresenterImpl: the stored task code is sent, status 0
        // gives onCancelMergeSuccess, any other status onCancelMergeFailed.
        mKarTtsManager.cancelTtsTask(SharedPreferencesUtils.getTtsCode(KarApplication.getInstance().getBaseContext()), new CommonCallback() {
            @Override
            public void onResponse(int status, String msg) {
                for (TTSCancleTaskListener listener : mTTSCancleTaskListeners) {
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
                for (TTSCancleTaskListener listener : mTTSCancleTaskListeners) {
                    if (listener != null) {
                        listener.onCancelMergeFailed("网络错误");
                    }
                }
            }
        });
    }

}
