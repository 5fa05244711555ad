/*
 * Stand-in for the maker's client library (karlibrary): a bean of its voice cloud (KarTtsManager).
 */
package com.altemex.unikar.karlibrary.model;

/**
 * 可试听的发音人
 */
public class AuditionInfo {
    private String name;
    private String modeCode;

    public AuditionInfo(String name, String modeCode) {
        this.name = name;
        this.modeCode = modeCode;
    }

    public String getName() {
        return name;
    }

    public String getModeCode() {
        return modeCode;
    }
}
