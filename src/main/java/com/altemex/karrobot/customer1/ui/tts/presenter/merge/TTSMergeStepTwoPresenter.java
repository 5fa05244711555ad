package com.altemex.karrobot.customer1.ui.tts.presenter.merge;

import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;

/**
 * Calls for the step after merging, with results delivered through TTSMergeStepTwoListener.
 * Volume, tone and speed are plain ints.
 */
public interface TTSMergeStepTwoPresenter {
    /**
     * @param pronunciationPersonBean 语音人物 信息
     * @param trainStatus             训练语音人的状态
     */
    void updatePronunciationPerson(PronunciationPersonInfo pronunciationPersonBean, int trainStatus);
    /**
     * 根据modeCode (testCode)
     * 获取试听语音人信息
     */
    void getAuditionInfo (String testCode);

    /**
     * 获取试听地址
     */
    void getAuditionStream(String codeEntry, int volume, int tone, int speed);

    /**
     * 设置加载语音人
     * @param playerId  语音人号
     */
    void setTTSPlayer(int playerId);
}
