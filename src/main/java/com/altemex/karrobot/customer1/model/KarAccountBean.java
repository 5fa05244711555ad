/*
 * Holds an error code and an int account value.
 */
package com.altemex.karrobot.customer1.model;

public class KarAccountBean {
	private int err;
	private int account;

	public KarAccountBean() {
		// err starts at -1, while account starts at 0.
		this.err = -1;
	}

	public int getErr() {
		return err;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public int getAccount() {
		return account;
	}

	public void setAccount(int account) {
		this.account = account;
	}
}
