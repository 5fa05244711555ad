/*
 * Holds an error code and a udid string.
 */
package com.altemex.karrobot.customer1.model;

public class BindBean {
	private int err;
	private String udid;

	public BindBean() {
		// err stays -1 until a setter or deserializer changes it.
		this.err = -1;
	}

	public int getErr() {
		return err;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}
}
