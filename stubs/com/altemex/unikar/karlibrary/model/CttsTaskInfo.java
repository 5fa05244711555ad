/*
 * Stand-in for the maker's client library (karlibrary): a bean of its voice cloud (KarTtsManager).
 */
package com.altemex.unikar.karlibrary.model;

public class CttsTaskInfo {
    private String modeCode;

    public CttsTaskInfo(String modeCode) {
        this.modeCode = modeCode;
    }

    public String getmodeCode() {
        return modeCode;
    }
}
