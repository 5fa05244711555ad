/*
 * Holds story text with an int record status and an ITEM_TYPE that starts at 0x79, the same
 * starting value TTSResourceContent uses. Each field has a plain getter and setter with no checks.
 */
package com.altemex.karrobot.customer1.model;

public class TTSStoryBubbingbean {
    private String storyContent;
    private int recordStatus;
    private int ITEM_TYPE = 0x79;
    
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
    
    public String getStoryContent() {
        return storyContent;
    }
    
    public void setStoryContent(String storyContent) {
        this.storyContent = storyContent;
    }
    
    
}
