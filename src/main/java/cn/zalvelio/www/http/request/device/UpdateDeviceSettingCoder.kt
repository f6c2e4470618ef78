/*
 * Sends three switches from a DeviceSettings message, together with a device id, to
 * /device/updateSettings: 24-hour time, call reminders and sedentary reminders. create stores the
 * id and the settings, and onBodyData copies the fields into an UpdateDeviceSettingsRequest.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device

class UpdateDeviceSettingCoder private constructor(context: Context) :
    BaseBusinessCoder<Device.UpdateDeviceSettingsResponse>(context) {

    /**
     * Sent as 0 if create does not set it.
     */
    private var deviceId: Long = 0
    /**
     * Set by create, before the body is built.
     */
    private var settings: Device.DeviceSettings ? = null

    companion object Factory {
        fun create(context: Context, deviceId: Long, settings: Device.DeviceSettings): UpdateDeviceSettingCoder {
            return UpdateDeviceSettingCoder(context).apply {
                this.deviceId = deviceId
                this.settings = settings
            }
        }
    }

    init {
        this.setInterfaceName("/device/updateSettings")
    }

    override fun parseData(data: ByteArray): Device.UpdateDeviceSettingsResponse {
        return Device.UpdateDeviceSettingsResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // Each !! throws a NullPointerException if settings is still null. Only these three flags
        // are copied, so other fields of the settings message are not sent.
        return Device.UpdateDeviceSettingsRequest.newBuilder()
            .setDeviceId(deviceId)
            .setUse24Hour(settings!!.use24Hour)
            .setUseCallReminder(settings!!.useCallReminder)
            .setUseSedentaryReminder(settings!!.useSedentaryReminder).build().toByteArray()
    }
}
