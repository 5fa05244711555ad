/*
 * Single callback reporting a button tap with a string type.
 */
package com.altemex.karrobot.customer1.ui.tts.listener;

public interface OnClickMergeFailedListerner {

    void onClickBtn(String type);
}
