/*
 * Pairs a payment channel with the order response returned for it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import com.zalvelio.protocbuf.entity.Pay

data class PayData(
    val paychannel: Pay.payChannel,
    val payInfo: Pay.PayOrderResponse
)
