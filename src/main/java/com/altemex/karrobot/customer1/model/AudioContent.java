/*
 * Serializable data for one audio entry: an artist string, a long fid and the fields n, ds and c,
 * each with a plain getter and setter.
 */
package com.altemex.karrobot.customer1.model;

import java.io.Serializable;

public class AudioContent implements Serializable{
    private String artist;
    /**
     * fid is a long while ds and c are ints, so ids beyond the int range fit here.
     */
    private long fid;
    private int ds;
    private int c;
    private String n;
    
    public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public int getDs() {
        return ds;
    }

    public void setDs(int ds) {
        this.ds = ds;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

   
}
