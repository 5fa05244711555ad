/*
 * Forwards the four requests of speaker-merge step two to the inherited TTS manager or to
 * HttpUtils: audition stream, audition info, speaker update and speaker selection. Each
 * asynchronous result is sent to every registered TTSMergeStepTwoListener. The listener set is the
 * only shared state. CopyOnWriteArraySet lets callbacks iterate it while listeners are added or
 * removed, without ConcurrentModificationException. An update made with ACTION_SET_PLAYER goes on
 * into setTTSPlayer when it succeeds, so listeners then hear onSetTTSPlayerSuccess or
 * onSetTTSPlayerFailed instead of onUpdateSuccess.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.merge;

import com.altemex.karrobot.customer1.application.KarApplication;
import com.altemex.karrobot.customer1.model.ResponseCommonBean;
import com.altemex.karrobot.customer1.ui.tts.presenter.BasePresenter;
import com.altemex.karrobot.customer1.util.JsonParseUtil;
import com.altemex.unikar.karlibrary.model.AuditionInfo;
import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;
import com.altemex.unikar.karlibrary.network.AuditionInfoCallback;
import com.altemex.unikar.karlibrary.network.CommonCallback;
import com.altemex.unikar.karlibrary.network.GetAuditionStreamCallback;
import com.altemex.unikar.karlibrary.okhttp.HttpUtils;
import com.altemex.unikar.karlibrary.okhttp.OkHttpUtils;
import com.altemex.unikar.karlibrary.util.SharedPreferencesHelper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class TTSMergeStepTwoPresenterImpl extends BasePresenter implements  TTSMergeStepTwoPresenter {
    /**
     * Action codes for updatePronunciationPerson. SAVE reports onUpdateSuccess on success. SET
     * instead goes on to select the speaker through setTTSPlayer.
     */
    public static final int ACTION_SAVE_PLAYER = 0x01;
    public static final int ACTION_SET_PLAYER = 0x02;
    /**
     * Request id passed to HttpUtils.setPronList and returned in its callbacks; onResponse only
     * acts on responses carrying this id.
     */
    private static final String SET_PRON_LIST = "set_pron_list";
    /**
     * Listeners told of every result. Iteration runs over a snapshot, so a listener that removes
     * itself during a callback does not disturb the loop.
     */
    private Set<TTSMergeStepTwoListener> mMergeListeners;

    public TTSMergeStepTwoPresenterImpl() {
        this.mMergeListeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Null is ignored, and adding a listener already present keeps a single entry because the set
     * holds no duplicates.
     */
    public void addMergeListeners(TTSMergeStepTwoListener listener) {
        if (listener != null) {
            mMergeListeners.add(listener);
        }
    }

    public void removeMergeListeners(TTSMergeStepTwoListener listener) {
        if (listener != null && mMergeListeners.contains(listener)) {
            mMergeListeners.remove(listener);
        }
    }

    @Override
    public void getAuditionStream(String personName, int modeCode, int volume, int speed) {
        // The callback may run after this method returns, and results go to whichever listeners
        // are registered at that moment.
        mKarTtsManager.getAuditionStream(personName, modeCode, volume, speed, new GetAuditionStreamCallback() {
            @Override
            public void onResponse(int errorCode, String des, String playUrl) {
                for (TTSMergeStepTwoListener listener : mMergeListeners) {
                    if (listener != null) {
                        // Success needs both errorCode 0 and a non-null URL. For example,
                        // errorCode 0 with a null playUrl is reported as a failure carrying des.
                        if (errorCode == 0 && playUrl != null) {
                            listener.onGetAudioStreamSuccess(playUrl);
                        } else {
                            listener.onGetAudioStreamFailed(des);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                for (TTSMergeStepTwoListener listener : mMergeListeners) {
                    if (listener != null) {
                        // Transport errors pass a fixed message rather than the exception text.
                        listener.onGetAudioStreamFailed("获取资源失败");
                    }
                }
            }
        });
    }

    @Override
    public void getAuditionInfo(String modeCode) {
        mKarTtsManager.getAuditionInfo(modeCode, new AuditionInfoCallback() {
            @Override
            public void onResponse(int errorCode, String des, AuditionInfo auditionInfo) {
                for (TTSMergeStepTwoListener listener : mMergeListeners) {
                    if (listener != null) {
                        // As with the stream, errorCode 0 with a null AuditionInfo counts as a
                        // failure and forwards des.
                        if (errorCode == 0 && auditionInfo != null) {
                            listener.onGetAuditionInfoOk(auditionInfo);
                        } else {
                            listener.onGetAuditionInfoFailed(des);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors reach listeners as the message-less onFailed, unlike the stream
                // request, which uses onGetAudioStreamFailed.
                onFailed();
            }
        });
    }

    @Override
    public void updatePronunciationPerson(PronunciationPersonInfo pronunciationPersonInfo, final int action) {
        mKarTtsManager.updatePronunciationPerson(pronunciationPersonInfo, new CommonCallback() {
            @Override
            public void onResponse(int errorCode, String message) {
                // Example: errorCode 0 with ACTION_SET_PLAYER skips the listener loop and returns
                // after starting the selection request. errorCode 0 with ACTION_SAVE_PLAYER
                // reaches onUpdateSuccess. A nonzero errorCode, or any other action value, reaches
                // onUpdateFailed.
                if (errorCode == 0 && action == ACTION_SET_PLAYER) {
                    // One set request, whose result reaches every listener. parseInt throws
                    // NumberFormatException if the mode code is not a decimal integer.
                    setTTSPlayer(Integer.parseInt(pronunciationPersonInfo.getModeCode()));
                    return;
                }
                for (TTSMergeStepTwoListener listener : mMergeListeners) {
                    if (listener != null) {
                        if (errorCode == 0 && action == ACTION_SAVE_PLAYER) {
                            listener.onUpdateSuccess();
                        } else {
                            listener.onUpdateFailed();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                onFailed();
            }
        });
    }

    @Override
    public void setTTSPlayer(int modeCode) {
        // The device id read through SharedPreferencesHelper and the application's base context go
        // with the request; modeCode picks the speaker.
        HttpUtils.setPronList(SharedPreferencesHelper.getUdId(KarApplication.getInstance().getBaseContext()), KarApplication.getInstance().getBaseContext(), SET_PRON_LIST, modeCode, new OkHttpUtils.OkCallBack() {
            @Override
            public void onError(Call call, Response response, Exception e, Object id) {
                // Selection transport errors use the generic onFailed, not onSetTTSPlayerFailed.
                onFailed();
            }

            @Override
            public void onResponse(Object response, Object id) {
                // Responses tagged with any other id are dropped without notifying anyone.
                if (id.toString().equals(SET_PRON_LIST)) {
                    for (TTSMergeStepTwoListener listener : mMergeListeners) {
                        // The body is parsed again for each listener. A bean with error code 0
                        // gives success, and a nonzero code forwards the bean's message. A null
                        // parse result gets a fixed message instead.
                        ResponseCommonBean bean = JsonParseUtil.json2Object(response.toString(), ResponseCommonBean.class);
                        if (bean != null && bean.getErrorCode() == 0) {
                            if (listener != null) {
                                listener.onSetTTSPlayerSuccess();
                            }
                        } else {
                            if (bean != null) {
                                listener.onSetTTSPlayerFailed(bean.getMessage());
                            } else {
                                listener.onSetTTSPlayerFailed("设置发音人失败");
                            }
                        }
                    }
                }
            }

            // No-op hooks that OkCallBack requires.
            @Override
            public void onBefore(Request request, Object id) {

            }

            @Override
            public void onAfter(Object id) {

            }
        });
    }

    /**
     * Used for transport-level failures in the audition-info, update and set-speaker requests.
     */
    private void onFailed() {
        for (TTSMergeStepTwoListener listener : mMergeListeners) {
            if (listener != null) {
                listener.onFailed();
            }
        }
    }
}
