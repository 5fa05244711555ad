/*
 * Stand-in for the maker's client library (karlibrary): a bean of its voice cloud (KarTtsManager).
 */
package com.altemex.unikar.karlibrary.model;

import java.util.List;

/**
 * 朗读测评：integrity 完整度、score 总分（均 0~100），sample 为应读文本，usertext 为听出的文本
 */
public class OralEvaluateResult {
    private int integrity;
    private int score;
    private String sample;
    private String usertext;
    private List<OralWord> words;

    public OralEvaluateResult(int integrity, int score, String sample, String usertext, List<OralWord> words) {
        this.integrity = integrity;
        this.score = score;
        this.sample = sample;
        this.usertext = usertext;
        this.words = words;
    }

    public int getIntegrity() {
        return integrity;
    }

    public int getScore() {
        return score;
    }

    public String getSample() {
        return sample;
    }

    public String getUsertext() {
        return usertext;
    }

    public List<OralWord> getWords() {
        return words;
    }
}
