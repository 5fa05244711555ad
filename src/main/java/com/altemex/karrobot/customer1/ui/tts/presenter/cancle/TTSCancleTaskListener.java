/*
 * Outcomes of a cancel request: success, or failure with a message.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.cancle;

public interface TTSCancleTaskListener {

    void onCancelMergeSuccess();

    void onCancelMergeFailed(String msg);


}
