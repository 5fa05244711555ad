/*
 * Holds only an error code, which starts at -1 until set.
 */
package com.altemex.karrobot.customer1.model;

public class OperateBean {
	private int err;

	public OperateBean() {
		this.err = -1;
	}
	
	public int getErr() {
		return err;
	}

	public void setErr(int err) {
		this.err = err;
	}
}
