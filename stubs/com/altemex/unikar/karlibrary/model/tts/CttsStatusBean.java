/*
 * Stand-in for the maker's client library (karlibrary): a bean of its voice cloud (KarTtsManager).
 */
package com.altemex.unikar.karlibrary.model.tts;

import java.io.Serializable;

/**
 * 自定义声音的名额：已有 count 个，最多 maxCount 个
 */
public class CttsStatusBean implements Serializable {
    private int count;
    private int maxCount;

    public CttsStatusBean(int count, int maxCount) {
        this.count = count;
        this.maxCount = maxCount;
    }

    public int getCount() {
        return count;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
