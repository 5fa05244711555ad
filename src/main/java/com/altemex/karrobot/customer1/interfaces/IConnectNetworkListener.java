/*
 * Callbacks for four steps in turn, the second passing a hotName string.
 */
package com.altemex.karrobot.customer1.interfaces;

public interface IConnectNetworkListener {
	void stepOneEnd();

	void stepTwoEnd(String hotName);

	void stepThreeEnd();

	void stepFourEnd();
}
