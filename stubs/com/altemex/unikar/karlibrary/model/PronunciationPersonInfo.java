/*
 * Stand-in for the maker's client library (karlibrary): a bean of its voice cloud (KarTtsManager).
 */
package com.altemex.unikar.karlibrary.model;

/**
 * 发音人：id 1、2 为内置发音人；modeCode 为数字；status 为 MergeStatusManger 的状态码
 */
public class PronunciationPersonInfo {
    private int id;
    private String modeCode;
    private String name;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModeCode() {
        return modeCode;
    }

    public void setModeCode(String modeCode) {
        this.modeCode = modeCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
