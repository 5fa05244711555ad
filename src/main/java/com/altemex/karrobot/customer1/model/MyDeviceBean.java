/*
 * Holds an error code and a list of Udid entries, each pairing a udid string with a dAppkey
 * string.
 */
package com.altemex.karrobot.customer1.model;

import java.util.List;

public class MyDeviceBean {
    /**
     * No constructor sets err, so it starts at 0, and the list starts null.
     */
    private int err;
    private List<Udid> set;

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public List<Udid> getSet() {
        return set;
    }

    public void setSet(List<Udid> set) {
        this.set = set;
    }


    /**
     * Static nested, so an entry can be created without an outer MyDeviceBean.
     */
    public static class Udid {
        private String udid;
        private String dAppkey;

        public String getUdid() {
            return udid;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public String getdAppkey() {
            return dAppkey;
        }

        public void setdAppkey(String dAppkey) {
            this.dAppkey = dAppkey;
        }
    }
}
