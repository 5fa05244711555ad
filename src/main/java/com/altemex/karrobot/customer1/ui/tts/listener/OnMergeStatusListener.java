/*
 * Callbacks for three merge outcomes: success, failure, system error.
 */
package com.altemex.karrobot.customer1.ui.tts.listener;

/**
 * 对Merge 合成状态进行监听
 *
 */

public interface OnMergeStatusListener {

    void onMergeSuccess();

    void onMergeFailed();

    void onSystemError();
}
