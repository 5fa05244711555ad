/*
 * Receives the outcome of a speaker update and of a speaker selection, each failure with a
 * message.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.name;

public interface TTSNameListener {
    void onSuccess();

    void onFailed(String message);

    void onSetTTSPlayerSuccess();

    void onSetTTSPlayerFailed(String message);
}
