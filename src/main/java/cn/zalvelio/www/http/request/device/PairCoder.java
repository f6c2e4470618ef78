/*
 * Request coder for the "/device/pairCode" interface: newInstance records a type id, onBodyData
 * serializes it as a GetDevicePairCodeRequest, and parseData decodes the reply as a
 * GetDevicePairCodeResponse.
 */
package cn.zalvelio.www.http.request.device;

import android.content.Context;

import cn.zalvelio.www.http.request.BaseBusinessCoder;

import com.zalvelio.protocbuf.entity.Device;

public class PairCoder extends BaseBusinessCoder<Device.GetDevicePairCodeResponse> {

    private int typeId;

    private PairCoder(Context context) {
        super(context);
        setInterfaceName("/device/pairCode");
    }

    @Override
    protected byte[] onBodyData() {
        Device.GetDevicePairCodeRequest request = Device.GetDevicePairCodeRequest.newBuilder()
                .setTypeId(typeId)
                .build();
        return request.toByteArray();
    }

    /**
     * 实例化
     */
    public static PairCoder newInstance(Context context, int typeId) {
        PairCoder coder = new PairCoder(context);
        // typeId is written only here, so onBodyData sends exactly the value the caller passed,
        // zero included.
        coder.typeId = typeId;
        return coder;
    }

    @Override
    protected Device.GetDevicePairCodeResponse parseData(byte[] data) throws Exception {
        return Device.GetDevicePairCodeResponse.parseFrom(data);
    }

}
