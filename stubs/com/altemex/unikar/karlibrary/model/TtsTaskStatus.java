/*
 * Stand-in for the maker's client library (karlibrary): a bean of its voice cloud (KarTtsManager).
 */
package com.altemex.unikar.karlibrary.model;

import java.util.List;

/**
 * 合成任务状态，每个查询到的任务一项
 */
public class TtsTaskStatus {
    private List<CodeEntryBean> codeEntry;

    public TtsTaskStatus(List<CodeEntryBean> codeEntry) {
        this.codeEntry = codeEntry;
    }

    public List<CodeEntryBean> getCodeEntry() {
        return codeEntry;
    }

    public static class CodeEntryBean {
        private long modeCode;
        private int status;
        private int waitNum;
        private int waitTime;
        private int percent;

        public CodeEntryBean(long modeCode, int status, int waitNum, int waitTime, int percent) {
            this.modeCode = modeCode;
            this.status = status;
            this.waitNum = waitNum;
            this.waitTime = waitTime;
            this.percent = percent;
        }

        public long getModeCode() {
            return modeCode;
        }

        public int getStatus() {
            return status;
        }

        /** 排在前面的合成任务数 */
        public int getWaitNum() {
            return waitNum;
        }

        /** 预计剩余秒数 */
        public int getWaitTime() {
            return waitTime;
        }

        public int getPercent() {
            return percent;
        }
    }
}
