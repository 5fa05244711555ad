/*
 * Callbacks through which the voice-change presenter reports resource checks, task creation,
 * player lists and deletions. Several views may be registered at once.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.ttschange;

import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;
import com.altemex.unikar.karlibrary.model.tts.CttsStatusBean;

import java.util.List;

public interface TTSchangeListener {


    /**
     * This is also the shared error path: every failed request in TTSchangePresenterImpl arrives
     * here with the same message.
     */
    void queryStatusFailed(String msg);

    /**
     * 不可以合成语音
     */
    void jumpToCantCreateVoice(CttsStatusBean statusBean, int status);

    void unuseCttsResource();

    void onCttsCreated();

    /**
     * After a merge-status refresh, the list passed here is the caller's own list, updated in
     * place.
     */
    void onGetTTSPlayerListSuccess(List<PronunciationPersonInfo> list);

    void onGetTTSPlayerListFailed(String msg);

    void onDeleteSucceed();

    void onDeleteFailed();


}
