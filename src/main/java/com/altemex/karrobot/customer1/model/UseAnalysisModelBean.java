/*
 * Adds a single UseAnalysisModel result to the fields inherited from ResponseCommonBean; it is
 * null until set.
 */
package com.altemex.karrobot.customer1.model;

public class UseAnalysisModelBean extends ResponseCommonBean {

    private UseAnalysisModel result;

    public UseAnalysisModel getResult() {
        return result;
    }

    public void setResult(UseAnalysisModel result) {
        this.result = result;
    }
}
