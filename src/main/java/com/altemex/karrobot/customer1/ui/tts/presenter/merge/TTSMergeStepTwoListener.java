/*
 * Success and failure callback pairs for an update, audition info, an audio stream URL and setting
 * the TTS player, plus a general onFailed.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.merge;

import com.altemex.unikar.karlibrary.model.AuditionInfo;

public interface TTSMergeStepTwoListener {

    void onUpdateSuccess();

    void onUpdateFailed();

    void onGetAuditionInfoOk(AuditionInfo auditionInfo);

    void onGetAuditionInfoFailed(String msg);

    void onGetAudioStreamSuccess(String playUrl);

    void onGetAudioStreamFailed(String msg);



    void onSetTTSPlayerSuccess();

    void onSetTTSPlayerFailed(String msg);


    void onFailed();



}
