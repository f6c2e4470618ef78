/*
 * Request coder for the "/service/mqttServer" interface: a device id given to newInstance is sent
 * as an MQTTServerRequest body, and the reply bytes are decoded into an MQTTServerResponse.
 */
package cn.zalvelio.www.http.request.service;

import android.content.Context;

import cn.zalvelio.www.http.request.BaseBusinessCoder;

import com.zalvelio.protocbuf.entity.Service;

public class GetMQTTServerCoder extends BaseBusinessCoder<Service.MQTTServerResponse> {

    private long deviceId;

    private GetMQTTServerCoder(Context context) {
        super(context);
        setInterfaceName("/service/mqttServer");
    }

    @Override
    protected byte[] onBodyData() {
        Service.MQTTServerRequest request = Service.MQTTServerRequest.newBuilder()
                .setDeviceId(deviceId)
                .build();
        return request.toByteArray();
    }

    /**
     * 实例化
     */
    public static GetMQTTServerCoder newInstance(Context context, long deviceId) {
        GetMQTTServerCoder coder = new GetMQTTServerCoder(context);
        coder.deviceId = deviceId;
        return coder;
    }

    @Override
    protected Service.MQTTServerResponse parseData(byte[] data) throws Exception {
        // Protobuf's parseFrom throws when the bytes are not a valid message, and the declared
        // throws Exception lets that reach the caller.
        return Service.MQTTServerResponse.parseFrom(data);
    }

}
