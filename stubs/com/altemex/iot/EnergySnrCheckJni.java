/*
 * Stand-in for the maker's native SNR checker (a JNI library): the same calls, in Java. It measures
 * an energy-based signal-to-noise ratio, in dB, of the 16-bit little-endian mono PCM fed to Process:
 * the noise is the quietest tenth of the 20 ms frames (never below the floor set by Set), the signal
 * the mean of the frames above it. Silence gives 0 dB.
 */
package com.altemex.iot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnergySnrCheckJni {
    private static final float DEFAULT_FLOOR_DB = -60.0f;
    private static final Map<Long, Engine> sEngines = new HashMap<>();
    private static long sNextHandle = 1;

    private static class Engine {
        int frameSamples;
        float floorDb = DEFAULT_FLOOR_DB;
        final List<Double> frames = new ArrayList<>();
        double sum;
        int count;
    }

    /**
     * @param sampleRate 采样率，以 8 kHz 计（2 = 16 kHz）
     * @return 引擎句柄
     */
    public synchronized long Init(String modelFile, int sampleRate) {
        Engine engine = new Engine();
        engine.frameSamples = 160 * sampleRate;
        sEngines.put(sNextHandle, engine);
        return sNextHandle++;
    }

    /**
     * @param param 1：噪声下限，value 为 dBFS
     */
    public synchronized void Set(long handle, float value, int param) {
        if (param == 1) {
            sEngines.get(handle).floorDb = value;
        }
    }

    /**
     * @param bytesPerSample 须为 2（16 位）
     * @return 0，或 -1 表示输入不合格
     */
    public synchronized int Process(long handle, byte[] pcm, int length, int bytesPerSample) {
        Engine engine = sEngines.get(handle);
        if (engine == null || bytesPerSample != 2 || length % 2 != 0) {
            return -1;
        }
        for (int i = 0; i + 1 < length; i += 2) {
            double sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            engine.sum += sample * sample;
            if (++engine.count == engine.frameSamples) {
                engine.frames.add(engine.sum / engine.count);
                engine.sum = 0;
                engine.count = 0;
            }
        }
        return 0;
    }

    /**
     * @param type 2：信噪比（dB）
     */
    public synchronized float GetResult(long handle, int type) {
        Engine engine = sEngines.get(handle);
        List<Double> sorted = new ArrayList<>(engine.frames);
        if (type != 2 || sorted.isEmpty()) {
            return 0;
        }
        Collections.sort(sorted);
        double floor = Math.pow(32768 * Math.pow(10, engine.floorDb / 20), 2);
        double noise = Math.max(floor, sorted.get(sorted.size() / 10));
        double signal = 0;
        int count = 0;
        for (double energy : sorted) {
            if (energy > noise) {
                signal += energy;
                count++;
            }
        }
        return count == 0 ? 0 : (float) (10 * Math.log10(signal / count / noise));
    }

    /**
     * @param param 1：噪声下限复位；2：清空已送入的数据
     */
    public synchronized void Reset(long handle, int param) {
        Engine engine = sEngines.get(handle);
        if (param == 1) {
            engine.floorDb = DEFAULT_FLOOR_DB;
        } else if (param == 2) {
            engine.frames.clear();
            engine.sum = 0;
            engine.count = 0;
        }
    }

    public synchronized void Release(long handle) {
        sEngines.remove(handle);
    }
}
