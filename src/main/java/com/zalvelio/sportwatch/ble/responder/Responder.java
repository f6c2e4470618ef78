package com.zalvelio.sportwatch.ble.responder;

/**
 * 手表主动下发指令的响应器
 */
public interface Responder {
    /**
     * 处理手表下发的指令
     * @param sourceData 包文数据
     * @return 响应数据，可为 null
     */
    byte[][] respond(byte[] sourceData);
}
