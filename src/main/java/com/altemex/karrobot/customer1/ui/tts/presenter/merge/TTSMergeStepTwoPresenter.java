package com.altemex.karrobot.customer1.ui.tts.presenter.merge;

import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;

/**
 * Calls for the step after merging, with results delivered through TTSMergeStepTwoListener.
 * Volume, tone and speed are plain ints.
 */
public interface TTSMergeStepTwoPresenter {
    /**
     * @param pronunciationPersonInfo 语音人物 信息
     * @param action                  ACTION_SAVE_PLAYER 保存 / ACTION_SET_PLAYER 保存后设为设备的语音人
     */
    void updatePronunciationPerson(PronunciationPersonInfo pronunciationPersonInfo, int action);
    /**
     * 根据modeCode
     * 获取试听语音人信息
     */
    void getAuditionInfo(String modeCode);

    /**
     * 获取试听地址
     */
    void getAuditionStream(String personName, int modeCode, int volume, int speed);

    /**
     * 设置加载语音人
     * @param modeCode  语音人号
     */
    void setTTSPlayer(int modeCode);
}
