/*
 * Declares the two requests a noise-test screen can hand to its presenter.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.testnoise;

public interface TTSTestNoisePresenter {

    void oralEvaluate(String username, String modecode, long uid, String path);

    void queryMergeTtsTaskStatus(String modecode);

}
