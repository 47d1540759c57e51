// Stand-in for iFlytek MSC's com.iflytek.cloud.EvaluatorResult (vendor SDK, not served by Maven
// Central): the scoring result of an evaluation, an XML document.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
