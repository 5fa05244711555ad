/*
 * Response holder with a message, an error code and a UdidMomentInfo result; the result holds one
 * batch of UdidMoment entries with its paging values.
 */
package com.altemex.karrobot.customer1.model;

import java.util.List;

public class UdidMomentBean {
    private String message;
    private int errorCode;
    private UdidMomentInfo result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public UdidMomentInfo getResult() {
        return result;
    }

    public void setResult(UdidMomentInfo result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without an outer UdidMomentBean.
     */
    public static class UdidMomentInfo {
        /**
         * This inner err is separate from the outer errorCode; each is set on its own and neither
         * is derived from the other.
         */
        private int err;
        /**
         * lastPage, startTime and stepSize are stored as received, and nothing here computes one
         * from another; a caller must read them from the result to decide on a further request.
         */
        private boolean lastPage;
        private String startTime;
        private int stepSize;
        /**
         * Null until set.
         */
        private List<UdidMoment> list;

        public int getErr() {
            return err;
        }

        public void setErr(int err) {
            this.err = err;
        }

        public int getStepSize() {
            return stepSize;
        }

        public void setStepSize(int stepSize) {
            this.stepSize = stepSize;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public List<UdidMoment> getList() {
            return list;
        }

        public void setList(List<UdidMoment> list) {
            this.list = list;
        }
    }
}
