package com.altemex.karrobot.customer1.ui.tts.presenter.merge;

/**
 * Contract for starting, polling and cancelling a merge task.
 */
public interface TTSMergePresenter {

    //    开始合成
    void startMergeTTSTask(String modeCode, boolean isPlayerInfo);

    //    查询合成状态
    void queryMergeTtsTaskStatus(String modeCode);

    /**
     * 取消合成 任务
     * @param codeEntry 合成任务码
     */
    void cancelMergeTtsTask(String codeEntry);


}
