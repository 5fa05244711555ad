/*
 * Default records from the microphone at 16000 Hz. MsRecorder reads sampleRate for both the
 * AudioRecord and the WAV header, so the two always agree.
 */
package com.altemex.karrobot.customer1.record.recording;

import android.media.MediaRecorder;

/**
 * 录音来源与采样率；录音固定为单声道 16 位 PCM
 */
public interface AudioRecordConfig {
    int audioSource();

    int sampleRate();

    class Default implements AudioRecordConfig {
        @Override
        public int audioSource() {
            return MediaRecorder.AudioSource.MIC;
        }

        @Override
        public int sampleRate() {
            return 16000;
        }
    }
}
