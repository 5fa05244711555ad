package com.altemex.karrobot.customer1.ui.tts.presenter.merge;

/**
 * Notified by TTSMergePresenterImpl. Every registered listener receives each event.
 */
public interface TTSMergeListener {

    //    开始任务 成功
    void onStartMergeSuccess();

    //    开始任务 失败
    void onStartMergeFailed(String msg);

    //    更新TTS 合成信息
    void showWaitTips(int waitNum, int waitTime, int percent);

    //  合成状态 OK
    void onMergeStatusOk();

    //    合成状态 Failed
    void onMergeStatusFailed(String msg);

    //     系统错误
    void onSystemError();


}
