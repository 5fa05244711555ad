/*
 * MsRecorder.wav returns the implementation used here, a WAV writer.
 */
package com.altemex.karrobot.customer1.record.recording;

import java.io.IOException;

/**
 * 录音机：startRecording 开始写文件，stopRecording 停止并写完文件
 */
public interface Recorder {
    void startRecording();

    void stopRecording() throws IOException;
}
