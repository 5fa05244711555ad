/*
 * Serializable record for one TTS item with its number, content, record time, record status and
 * wav path. It also acts as a Comparator that orders such items by their number read as an
 * integer.
 */
package com.altemex.karrobot.customer1.model;

import java.io.Serializable;
import java.util.Comparator;

public class TTSResourceContent implements Comparator<TTSResourceContent>, Serializable{
    private String number;
    private String content;
    private String recordTime;
    private int recordStatus;
    private String wavPath;
    /**
     * Starts at 0x79 on every instance; it is a per-object field, so setITEM_TYPE changes only
     * that object.
     */
    private int ITEM_TYPE = 0x79;
    public String getWavPath() {
        return wavPath;
    }
    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }
    
    public int getITEM_TYPE() {
        return ITEM_TYPE;
    }
    public void setITEM_TYPE(int iTEM_TYPE) {
        this.ITEM_TYPE = iTEM_TYPE;
    }
    public int getRecordStatus() {
        return recordStatus;
    }
    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getRecordTime() {
        return recordTime;
    }
    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
    
    /**
     * Uses only its two arguments, not this, so any instance can serve as the comparator. Both
     * number strings are parsed as ints and ordered ascending: "10" sorts after "9", where string
     * order would put it first. A null or non-numeric number throws NumberFormatException.
     */
    @Override
    public int compare(TTSResourceContent object1,
            TTSResourceContent object2) {
        int intObj1 = Integer.parseInt(object1.getNumber());
        int intObj2 = Integer.parseInt(object2.getNumber());
        if(intObj1 < intObj2){
            return -1;
        }else if(intObj1 > intObj2){
            return 1;
                }else{
                    return 0;
                }
    }
}
