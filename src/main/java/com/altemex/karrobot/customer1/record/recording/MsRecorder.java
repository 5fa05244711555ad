/*
 * Records to a WAV file in two calls. startRecording opens an AudioRecord and a worker thread,
 * which writes a 44-byte placeholder and then hands the stream to the PullTransport. stopRecording
 * stops the transport, waits for the thread to close the file, releases the recorder, and finally
 * overwrites the placeholder with a real header sized from the file length. An IOException raised
 * in the worker is kept and rethrown by stopRecording, and in that case no header is written.
 */
package com.altemex.karrobot.customer1.record.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 录音机工厂
 */
public class MsRecorder {

    /**
     * 录成单声道 16 位 PCM 的 WAV 文件（44 字节文件头）
     */
    public static Recorder wav(File file, AudioRecordConfig config, PullTransport transport) {
        return new WavRecorder(file, config, transport);
    }

    private static class WavRecorder implements Recorder {
        private static final int HEADER_SIZE = 44;
        private final File mFile;
        private final AudioRecordConfig mConfig;
        private final PullTransport mTransport;
        private AudioRecord mAudioRecord;
        private Thread mThread;
        private IOException mError;

        WavRecorder(File file, AudioRecordConfig config, PullTransport transport) {
            mFile = file;
            mConfig = config;
            mTransport = transport;
        }

        @Override
        public void startRecording() {
            // One fifth of the sample rate in bytes is 0.1 s of 16-bit mono audio (16000 Hz gives
            // 3200 bytes); the value is raised to the device minimum if that is larger.
            final int bufferSize = Math.max(mConfig.sampleRate() / 5, AudioRecord.getMinBufferSize(mConfig.sampleRate(),
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
            mAudioRecord = new AudioRecord(mConfig.audioSource(), mConfig.sampleRate(),
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            mAudioRecord.startRecording();
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(mFile))) {
                        // Reserves room for the header, whose size fields are known only after
                        // recording ends.
                        out.write(new byte[HEADER_SIZE]);
                        mTransport.start(mAudioRecord, bufferSize, out);
                    } catch (IOException e) {
                        mError = e;
                    }
                }
            });
            mThread.start();
        }

        @Override
        public void stopRecording() throws IOException {
            if (mThread == null) {
                return;
            }
            // Clears the pull flag. The worker leaves its loop once the current read returns. join
            // waits for that and for the stream to close, so the file length is final and mError
            // is visible afterwards.
            mTransport.stop();
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
            // The recorder is stopped only after the worker has finished reading from it.
            mAudioRecord.stop();
            mAudioRecord.release();
            if (mError != null) {
                throw mError;
            }
            writeHeader();
        }

        private void writeHeader() throws IOException {
            // Example: one second at 16000 Hz is 32000 data bytes, so the RIFF size field is 32036
            // and the byte rate is 32000.
            int dataSize = (int) (mFile.length() - HEADER_SIZE);
            int rate = mConfig.sampleRate();
            ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(dataSize);
            // Mode "rw" keeps the audio bytes and writes over only the first 44 bytes.
            try (RandomAccessFile raf = new RandomAccessFile(mFile, "rw")) {
                raf.write(header.array());
            }
        }
    }
}
