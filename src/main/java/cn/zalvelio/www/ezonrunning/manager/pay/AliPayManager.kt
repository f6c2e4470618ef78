/*
 * Holds only the callback type through which an Alipay result is handed back as an AliPayResult.
 */
package cn.zalvelio.www.ezonrunning.manager.pay

/**
 * 支付宝支付
 */
class AliPayManager {

    interface AliPayCallback {
        fun onPayResult(payResult: AliPayResult)
    }
}
