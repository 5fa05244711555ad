/*
 * Contract for sending a cancel request for a TTS merge task.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.cancle;

public interface TTSCancleTaskPresenter {

    //    取消TTS 合成任务
    void cancelMergeTtsTask(String codeEntry);
}
