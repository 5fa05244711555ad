/*
 * The outer class has no fields. HomeActivity builds each DeviceStatus by copying udid and online
 * from a DeviceBasicInfo.
 */
package com.altemex.karrobot.customer1.model;

/**
 * 设备在线状态
 */
public class DeviceStatusBean {

    public static class DeviceStatus {
        private String udid;
        /**
         * 1 在线，2 离线
         */
        private int online;

        public String getUdid() {
            return udid;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }
    }
}
