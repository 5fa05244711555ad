/*
 * Contract for submitting user feedback text with an integer score.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.evaluate;

public interface TTSEvaluatePresenter {
    /**
     * @param comitContent 评价内容
     */
    void userFeedback(String comitContent, int score);


}
