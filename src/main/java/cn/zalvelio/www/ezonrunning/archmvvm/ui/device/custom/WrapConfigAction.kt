/*
 * Sends a DeviceUIProfile's protobuf bytes as a BLE action with message type 0. Replies are
 * ignored and the result is always false.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom

import com.zalvelio.protocbuf.entity.DeviceDialData
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction

class WrapConfigAction(val builder: DeviceDialData.DeviceUIProfile) : BleProtocolAction<Boolean>() {
    override fun getResult(): Boolean {
        return false
    }

    override fun onProtoBufMsgType(): Int = 0

    override fun onProtoBufMsgData(): ByteArray = builder.toByteArray()

    override fun onParserResultData(data: ByteArray?) {
    }

}
