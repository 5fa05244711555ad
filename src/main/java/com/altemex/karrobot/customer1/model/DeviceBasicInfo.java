/*
 * Plain holder for one device's reported state, keyed by its udid string, with a getter and setter
 * for each field and no logic.
 */
package com.altemex.karrobot.customer1.model;

public class DeviceBasicInfo {

    private String udid;
    /**
     * Kept as an int with no meaning given to its values here; it is 0 until set.
     */
    private int online;
    /**
     * These five values are kept as strings, so callers must parse them if they need numbers.
     */
    private String batPer;
    private String imgVer;
    private String appVer;
    private String sdCard;
    private String sleepIdleTime;
    /**
     * The voice is carried as both an id and a name; setting one does not update the other.
     */
    private int ttsPronouncePersonId;
    private String ttsPronouncePersonName;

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

    public String getBatPer() {
        return batPer;
    }

    public void setBatPer(String batPer) {
        this.batPer = batPer;
    }

    public String getImgVer() {
        return imgVer;
    }

    public void setImgVer(String imgVer) {
        this.imgVer = imgVer;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getSdCard() {
        return sdCard;
    }

    public void setSdCard(String sdCard) {
        this.sdCard = sdCard;
    }

    public String getSleepIdleTime() {
        return sleepIdleTime;
    }

    public void setSleepIdleTime(String sleepIdleTime) {
        this.sleepIdleTime = sleepIdleTime;
    }

    public int getTtsPronouncePersonId() {
        return ttsPronouncePersonId;
    }

    public void setTtsPronouncePersonId(int ttsPronouncePersonId) {
        this.ttsPronouncePersonId = ttsPronouncePersonId;
    }

    public String getTtsPronouncePersonName() {
        return ttsPronouncePersonName;
    }

    public void setTtsPronouncePersonName(String ttsPronouncePersonName) {
        this.ttsPronouncePersonName = ttsPronouncePersonName;
    }
}
