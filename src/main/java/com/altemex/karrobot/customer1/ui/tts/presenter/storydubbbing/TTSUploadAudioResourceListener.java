/*
 * Receives upload results keyed by list position and the loaded list of texts to record, or a
 * failure message for either request.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.storydubbbing;

import com.altemex.karrobot.customer1.model.TTSResourceContent;

import java.util.List;

public interface TTSUploadAudioResourceListener {
    void onUploadSuccess(int position);

    void onUploadFailed(String message);

    void onGetTTSResource(List<TTSResourceContent> data);

    void onGetTTSResourceFailed(String message);
}
