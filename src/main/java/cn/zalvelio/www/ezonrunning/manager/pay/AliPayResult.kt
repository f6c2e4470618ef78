/*
 * Reads resultStatus, result and memo out of the client's answer map once, at construction. A null
 * map or a missing key leaves that field null.
 */
package cn.zalvelio.www.ezonrunning.manager.pay

/**
 * 支付宝支付结果: the map the Alipay client answers with (resultStatus "9000" = paid).
 */
class AliPayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
