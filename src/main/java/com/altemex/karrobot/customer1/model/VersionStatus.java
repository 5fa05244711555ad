/*
 * Holds an id, a ka value and a ver string; id starts at 1007 on each instance, while ka starts at
 * 0 and ver at null.
 */
package com.altemex.karrobot.customer1.model;

public class VersionStatus {
	private int id = 1007;
	private int ka;
	private String ver;

	public int getId() {
        return id;
    }

	public void setId(int id) {
        this.id = id;
    }

	public int getKa() {
		return ka;
	}

	public void setKa(int ka) {
		this.ka = ka;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}
}
