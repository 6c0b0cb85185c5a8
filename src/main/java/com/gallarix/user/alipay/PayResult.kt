package com.gallarix.user.alipay

/**
 * 支付宝 PayTask.payV2 返回的结果：resultStatus（"9000" 为支付成功）、result、memo
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String = rawResult?.get("resultStatus") ?: ""
    val result: String = rawResult?.get("result") ?: ""
    val memo: String = rawResult?.get("memo") ?: ""

    override fun toString() = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
