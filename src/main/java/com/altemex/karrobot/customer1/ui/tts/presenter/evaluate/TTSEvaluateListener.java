/*
 * Outcomes of a feedback submission: success, or failure with a message.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.evaluate;

public interface TTSEvaluateListener {

    void onEvaluteSuccess();

    void onEvaluateFailed(String msg);

}
