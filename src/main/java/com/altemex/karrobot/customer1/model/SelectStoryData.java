/*
 * Holds a long fID with album and subfolder strings, through plain getters and setters.
 */
package com.altemex.karrobot.customer1.model;

public class SelectStoryData {
    private long fID;
    private String album;
    private String subfolder;
    
    /**
     * The accessors are named getfID and setfID, keeping the field's lower-case first letter.
     */
    public long getfID() {
        return fID;
    }
    public void setfID(long fID) {
        this.fID = fID;
    }
    public String getAlbum() {
        return album;
    }
    public void setAlbum(String album) {
        this.album = album;
    }
    public String getSubfolder() {
        return subfolder;
    }
    public void setSubfolder(String subfolder) {
        this.subfolder = subfolder;
    }
    
}
