/*
 * Requests a voice-change screen makes: check resource availability, create a TTS task, refresh
 * merge statuses, and list or delete voice players.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.ttschange;

import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;

import java.util.List;

public interface TTSchangePresenter {

    void queryCttsResource();

    void createTTStask();

    void queryMergeStatus(List<PronunciationPersonInfo> list);

    void getPronunciationPersonList();

    void deleteTTSPlayer(String modecode);

    void getDeviceData();
}
