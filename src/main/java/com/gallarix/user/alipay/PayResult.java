package com.gallarix.user.alipay;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2 (a map of resultStatus, result and memo), read by the pay
 * screens: resultStatus "9000" is a finished payment.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
