/*
 * Requests to update a pronunciation speaker's details and to select a speaker by numeric mode
 * code.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.name;

import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;

public interface TTSNamePresenter {
    void updatePronunciationPerson(PronunciationPersonInfo pronunciationPersonInfo);

    void setTTSPlayer(int modeCode);
}
