/*
 * Request coder for the "/device/settings" interface: newInstance records a device id, onBodyData
 * packs it into a protobuf GetDeviceSettingRequest, and parseData turns the reply bytes into a
 * GetDeviceSettingResponse, the type BaseBusinessCoder is parameterised with.
 */
package cn.zalvelio.www.http.request.device;

import android.content.Context;

import cn.zalvelio.www.http.request.BaseBusinessCoder;

import com.zalvelio.protocbuf.entity.Device;

public class DeviceSettingsCoder extends BaseBusinessCoder<Device.GetDeviceSettingResponse> {

    private long deviceId;

    /**
     * Private, so newInstance is the only way to build one, and the interface name is fixed here
     * for every instance.
     */
    private DeviceSettingsCoder(Context context) {
        super(context);
        setInterfaceName("/device/settings");
    }

    /**
     * 实例化
     */
    public static DeviceSettingsCoder newInstance(Context context,long deviceId) {
        DeviceSettingsCoder coder = new DeviceSettingsCoder(context);
        coder.deviceId = deviceId;
        return coder;
    }

    @Override
    protected byte[] onBodyData() {
        Device.GetDeviceSettingRequest request = Device.GetDeviceSettingRequest.newBuilder()
                .setDeviceId(deviceId)
                .build();
        return request.toByteArray();
    }

    @Override
    protected Device.GetDeviceSettingResponse parseData(byte[] data) throws Exception {
        return Device.GetDeviceSettingResponse.parseFrom(data);
    }

}
