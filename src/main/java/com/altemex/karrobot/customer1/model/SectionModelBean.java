/*
 * Adds a list of SectionModel results to the fields inherited from ResponseCommonBean; the list is
 * null until set.
 */
package com.altemex.karrobot.customer1.model;

import java.util.List;

public class SectionModelBean extends ResponseCommonBean {

    private List<SectionModel> result;

    public List<SectionModel> getResult() {
        return result;
    }

    public void setResult(List<SectionModel> result) {
        this.result = result;
    }
}
