/*
 * Single no-argument callback, fired once recording has finished.
 */
package com.altemex.karrobot.customer1.ui.tts.listener;

public interface OnRecordStateListener {

    /**
     * 录制完毕通知
     */
    void onRecordDone();

}
