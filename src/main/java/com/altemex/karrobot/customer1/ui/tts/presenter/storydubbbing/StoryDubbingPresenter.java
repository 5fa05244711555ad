/*
 * Uploads a recorded clip for a numbered text and fetches the texts to record.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.storydubbbing;

public interface StoryDubbingPresenter {
    void uploadAudioResource(String modeCode, String audioPath, String number, int position);

    void queryResourceText();
}
