/*
 * start runs a blocking loop on the caller's thread that reads shorts, writes them as bytes and
 * reports each chunk to the optional listener. stop, called from another thread, only flips a
 * volatile flag that the loop checks before each read.
 */
package com.altemex.karrobot.customer1.record.recording;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 从 AudioRecord 拉取采样写入输出流（小端 16 位），直到 stop 或读取出错
 */
public interface PullTransport {
    void start(AudioRecord audioRecord, int bufferSize, OutputStream out) throws IOException;

    void stop();

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {
        private final OnAudioChunkPulledListener mListener;
        private volatile boolean mPull;

        public Default(OnAudioChunkPulledListener listener) {
            mListener = listener;
        }

        @Override
        public void start(AudioRecord audioRecord, int bufferSize, OutputStream out) throws IOException {
            mPull = true;
            // The short buffer holds half as many entries as the byte size, so read*2 never
            // exceeds bytes.length.
            short[] samples = new short[bufferSize / 2];
            byte[] bytes = new byte[bufferSize];
            int read;
            // The loop also ends when read returns 0 or a negative error code.
            while (mPull && (read = audioRecord.read(samples, 0, samples.length)) > 0) {
                for (int i = 0; i < read; i++) {
                    // The low byte comes first: sample 0x1234 is written as 0x34 and then 0x12.
                    bytes[i * 2] = (byte) samples[i];
                    bytes[i * 2 + 1] = (byte) (samples[i] >> 8);
                }
                out.write(bytes, 0, read * 2);
                if (mListener != null) {
                    // The same samples array is passed every time, so each chunk's data is
                    // overwritten by the next read.
                    mListener.onAudioChunkPulled(new AudioChunk(samples, read));
                }
            }
        }

        @Override
        public void stop() {
            mPull = false;
        }
    }
}
