/*
 * Sends a speaker update through the inherited TTS manager and a speaker selection through
 * HttpUtils, and reports each outcome to every registered TTSNameListener. An update never leads
 * on to selection here; the caller issues setTTSPlayer separately. Transport errors on either path
 * carry a fixed network-error message: for updates through onFailed, for selection through
 * onSetTTSPlayerFailed.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.name;

import com.altemex.karrobot.customer1.application.KarApplication;
import com.altemex.karrobot.customer1.model.ResponseCommonBean;
import com.altemex.karrobot.customer1.ui.tts.presenter.BasePresenter;
import com.altemex.karrobot.customer1.util.JsonParseUtil;
import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;
import com.altemex.unikar.karlibrary.network.CommonCallback;
import com.altemex.unikar.karlibrary.okhttp.HttpUtils;
import com.altemex.unikar.karlibrary.okhttp.OkHttpUtils;
import com.altemex.unikar.karlibrary.util.SharedPreferencesHelper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class TTSNamePresenterImpl extends BasePresenter implements TTSNamePresenter {
    /**
     * Id sent with setPronList and checked in onResponse before any listener is notified.
     */
    private static final String SET_PRON_LIST = "set_pron_list";
    /**
     * Copy-on-write set, so callbacks iterate a stable snapshot while listeners are added or
     * removed.
     */
    private Set<TTSNameListener> mTTSNameListeners;

    public TTSNamePresenterImpl() {
        mTTSNameListeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Null is ignored; a listener already present is not added twice.
     */
    public void addTTSNameListener(TTSNameListener listener) {
        if (listener != null) {
            mTTSNameListeners.add(listener);
        }
    }

    public void removeTTSNameListener(TTSNameListener listener) {
        if (listener != null && mTTSNameListeners.contains(listener)) {
            mTTSNameListeners.remove(listener);
        }
    }

    @Override
    public void updatePronunciationPerson(PronunciationPersonInfo pronunciationPersonInfo) {
        // Zero errorCode means onSuccess with nothing else checked; any nonzero code forwards the
        // server message to onFailed.
        mKarTtsManager.updatePronunciationPerson(pronunciationPersonInfo, new CommonCallback() {
            @Override
            public void onResponse(int errorCode, String message) {
                for (TTSNameListener listener : mTTSNameListeners) {
                    if (listener != null) {
                        if (errorCode == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onFailed(message);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failure lands on the same onFailed callback as a server error, so
                // listeners tell the two apart only by message text.
                setTTSPlayerFailed();
            }
        });
    }


    /**
     * Used by the update path; it calls onFailed.
     */
    private void setTTSPlayerFailed() {
        for (TTSNameListener listener : mTTSNameListeners) {
            if (listener != null) {
                listener.onFailed("网络错误");
            }
        }
    }

    @Override
    public void setTTSPlayer(int modeCode) {
        // Device id and context come from the application, and SET_PRON_LIST tags the request so
        // onResponse can recognise it.
        HttpUtils.setPronList(SharedPreferencesHelper.getUdId(KarApplication.getInstance().getBaseContext()), KarApplication.getInstance().getBaseContext(), SET_PRON_LIST, modeCode, new OkHttpUtils.OkCallBack() {
            @Override
            public void onError(Call call, Response response, Exception e, Object id) {
                // Transport errors go to onSetTTSPlayerFailed with a fixed message, not to the
                // update failure callback.
                for (TTSNameListener listener : mTTSNameListeners) {
                    if (listener != null) {
                        listener.onSetTTSPlayerFailed("网络错误");
                    }
                }
            }

            @Override
            public void onResponse(Object response, Object id) {
                // Only responses tagged SET_PRON_LIST are handled; others are ignored.
                if (id.toString().equals(SET_PRON_LIST)) {
                    for (TTSNameListener listener : mTTSNameListeners) {
                        // Parsed once per listener. Example: error code 0 gives
                        // onSetTTSPlayerSuccess, code 3 passes bean.getMessage(), and a null
                        // result passes a fixed message.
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
}
