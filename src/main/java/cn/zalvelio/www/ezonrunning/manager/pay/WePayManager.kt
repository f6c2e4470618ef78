/*
 * One shared instance matches WeChat pay answers to the in-app orders kept in openOrders, oldest
 * first, and reports each to the one callback. handleResp claims a pay answer only while an order
 * is open, and removes the oldest order. checkOrders drains every order still open and reports
 * each as unpaid, with a localized message and no response.
 */
package cn.zalvelio.www.ezonrunning.manager.pay

import cn.zalvelio.www.ezonrunning.R
import com.cyrorio.lib.base.app.LibApplication
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * 微信支付 (app内原生方式). Billing stand-in: this program places no in-app WeChat order (the VIP
 * page pays through its H5 page), so there is never an open order: no answer is claimed and
 * nothing is paid.
 */
class WePayManager private constructor() {

    interface WePayCallback {
        fun onWechatPayResult(wechatPayResult: WePayResult)
    }

    companion object {
        private val instance = WePayManager()

        @JvmStatic
        fun getInstance(): WePayManager = instance
    }

    /**
     * Trade numbers of in-app orders placed and not answered yet.
     */
    private val openOrders = mutableListOf<String>()

    var callback: WePayCallback? = null

    /**
     * @return true when the answer is for an in-app order; otherwise it came from an H5 page
     */
    fun handleResp(baseResp: BaseResp): Boolean {
        // Answers of other types, or answers that come while nothing is open, return false so the
        // caller handles them elsewhere.
        if (baseResp.type != ConstantsAPI.COMMAND_PAY_BY_WX || openOrders.isEmpty()) {
            return false
        }
        openOrders.removeAt(0)
        // Here isSuccess true only means that an answer arrived; whether the order was paid is in
        // resp.errCode.
        callback?.onWechatPayResult(WePayResult(true, baseResp.errStr, baseResp))
        return true
    }

    /**
     * Orders still open when the app starts again got no answer: they are reported unpaid.
     */
    fun checkOrders() {
        // Orders are removed even when no callback is set.
        while (openOrders.isNotEmpty()) {
            openOrders.removeAt(0)
            callback?.onWechatPayResult(WePayResult(false, LibApplication.getString(R.string.pay_no_done), null))
        }
    }
}
