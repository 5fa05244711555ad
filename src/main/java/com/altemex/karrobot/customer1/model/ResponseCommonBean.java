/*
 * A generic error reply. AddNewDeviceActivity parses a failed bind response into it and shows its
 * message in a toast.
 */
package com.altemex.karrobot.customer1.model;

public class ResponseCommonBean {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
