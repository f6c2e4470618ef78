package cn.zalvelio.www.ezonrunning.manager.pay

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * 微信支付结果: isSuccess false = the payment could not be made (message says why); else resp is
 * WeChat's answer (errCode 0 paid, -1 failed, -2 cancelled).
 */
class WePayResult(val isSuccess: Boolean, val message: String?, val resp: BaseResp?)
