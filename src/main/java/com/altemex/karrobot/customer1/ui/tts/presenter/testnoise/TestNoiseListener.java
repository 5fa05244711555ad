/*
 * Callbacks a view implements to receive noise-test verdicts and merge-status outcomes.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.testnoise;

public interface TestNoiseListener {
    void onTestSuccess();

    void onTestFailed(String msg);

    void onMergeStatusOk();

    void onMergeStatusFailed(String msg);
}
