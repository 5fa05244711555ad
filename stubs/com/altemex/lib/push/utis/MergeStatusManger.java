/*
 * Stand-in for the maker's push library: the merge status codes that the voice cloud reports for a
 * custom voice (PronunciationPersonInfo.status, TtsTaskStatus.CodeEntryBean.status).
 */
package com.altemex.lib.push.utis;

public class MergeStatusManger {
    /** 录音中，尚未合成 */
    public static final int MERGE_NONE = 0;
    public static final int MERGE_ING = 1;
    public static final int MERGE_SUCCESS = 2;
    public static final int MERGE_FAILED = 3;

    public static boolean isMergeing(int status) {
        return status == MERGE_ING;
    }

    public static boolean isMergeSuccess(int status) {
        return status == MERGE_SUCCESS;
    }

    public static boolean isMergeFaild(int status) {
        return status == MERGE_FAILED;
    }
}
