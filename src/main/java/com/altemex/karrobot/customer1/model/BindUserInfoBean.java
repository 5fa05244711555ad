/*
 * Adds a list of BindUserInfo results to the fields inherited from ResponseCommonBean; the list is
 * null until set.
 */
package com.altemex.karrobot.customer1.model;

import java.util.List;

public class BindUserInfoBean extends ResponseCommonBean{

    private List<BindUserInfo> result;

    public List<BindUserInfo> getResult() {
        return result;
    }

    public void setResult(List<BindUserInfo> result) {
        this.result = result;
    }
}
