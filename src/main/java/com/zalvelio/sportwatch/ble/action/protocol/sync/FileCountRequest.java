/*
 * Asks the device for its file counts by sending an empty FileCountPush under message type 40,
 * then parses and logs the FileCountPull reply. getResult returns that parsed reply, or null
 * before one arrives.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.FileCount;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;
import com.zalvelio.sportwatch.ble.util.BleLog;

/**
 * 获取文件数量新协议
 */
public class FileCountRequest extends BleProtocolAction<FileCount.FileCountPull> {
    private FileCount.FileCountPull response;

    private FileCountRequest() {
    }

    public static FileCountRequest create() {
        FileCountRequest action = new FileCountRequest();
        return action;
    }

    @Override
    protected FileCount.FileCountPull getResult() {
        return response;
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        response = FileCount.FileCountPull.parseFrom(data);
        // After a successful parse, the whole message is logged through its toString.
        BleLog.info("NewGetFileCount result :" + response);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // No fields are set, so the push serializes to an empty byte array and only the message
        // type identifies the request.
        return FileCount.FileCountPush.newBuilder().build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 40;
    }
}
