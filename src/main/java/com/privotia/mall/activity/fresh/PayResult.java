package com.privotia.mall.activity.fresh;

import java.util.Map;

/**
 * The result map of an Alipay PayTask.payV2 call. resultStatus "9000" means paid and "6001"
 * cancelled by the user.
 * <p>
 * Java, because callers read it both as getResult()/getResultStatus() and as the properties
 * result/resultStatus.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
