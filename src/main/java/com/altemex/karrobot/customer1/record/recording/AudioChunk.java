/*
 * maxAmplitude scans only the first length entries of the array.
 */
package com.altemex.karrobot.customer1.record.recording;

/**
 * 一次读到的 16 位采样
 */
public class AudioChunk {
    private final short[] data;
    private final int length;

    public AudioChunk(short[] data, int length) {
        this.data = data;
        this.length = length;
    }

    public int maxAmplitude() {
        int max = 0;
        for (int i = 0; i < length; i++) {
            // Math.abs on a short widens to int, so -32768 gives 32768. Results run from 0 to
            // 32768, and an empty chunk gives 0.
            max = Math.max(max, Math.abs(data[i]));
        }
        return max;
    }
}
