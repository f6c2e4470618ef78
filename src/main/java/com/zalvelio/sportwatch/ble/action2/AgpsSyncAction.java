/*
 * Sends one AGPS data chunk as a SetAGPSPush under message type 20 and reads back a SetAGPSPull
 * reply. The chunk carries its index, length, cache day, update time and full-file CRC, plus an
 * optional location and file type. create copies in the arguments, onProtoBufMsgData serialises
 * the push, onParserResultData stores the parsed reply in pull, and getResult returns that reply.
 * getResult reads pull directly, so a reply must have been parsed before it runs.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.Agps;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.google.protobuf.ByteString;

public class AgpsSyncAction extends BleProtocolAction<Agps.SetAGPSPull> {
    private int index;
    private int length;
    private int cacheDay;
    private int agpsUpdateTime;
    private byte[] buffer;
    private int fullFileCrc;
    private Agps.AGPSLocationInfo locationInfo;
    private Agps.AgpsFileType fileType;
    private Agps.SetAGPSPull pull;

    private AgpsSyncAction() {
    }

    /**
     * All values are stored as given. No check is made here that length matches buffer.length or
     * that the CRC fits the data.
     */
    public static AgpsSyncAction create(int index, int length, int agpsUpdateTime, byte[] buffer, int cacheDay, int fullFileCrc, Agps.AGPSLocationInfo locationInfo, Agps.AgpsFileType fileType) {
        AgpsSyncAction agpsAction = new AgpsSyncAction();
        agpsAction.index = index;
        agpsAction.length = length;
        agpsAction.agpsUpdateTime = agpsUpdateTime;
        agpsAction.buffer = buffer;
        agpsAction.cacheDay = cacheDay;
        agpsAction.fullFileCrc = fullFileCrc;
        agpsAction.locationInfo = locationInfo;
        agpsAction.fileType = fileType;
        return agpsAction;
    }

    @Override
    protected Agps.SetAGPSPull getResult() {

        BleLog.error("kfw 同步 AGPS NewRetryAGPSPushAction 是否成功：" + this.pull.getIsSuc());

        return this.pull;
    }

    @Override
    public void onParserResultData(byte[] bytes) throws Exception {
        pull = Agps.SetAGPSPull.parseFrom(bytes);
    }

    @Override
    public byte[] onProtoBufMsgData() {

        BleLog.error("kfw 同步 AGPS  NewRetryAGPSPushAction 组装数据");

        Agps.SetAGPSPush.Builder builder = Agps.SetAGPSPush.newBuilder();
        builder.setIndex(this.index);
        builder.setLength(this.length);
        builder.setCacheDay(this.cacheDay);
        builder.setFullFileCrc(this.fullFileCrc);
        builder.setAgpsUpdateTime(this.agpsUpdateTime);
        // ByteString.copyFrom copies the array into the message, so later changes to buffer do not
        // alter what was built. A null buffer throws here.
        builder.setBuffer(ByteString.copyFrom(this.buffer));

        // Protobuf builder setters reject null, so the optional location and file type are set
        // only when present. When absent, those fields keep their protobuf defaults.
        if (null != this.locationInfo)
            builder.setLocationInfo(this.locationInfo);
        if (null != this.fileType)
            builder.setFileType(this.fileType);

        BleLog.error("NewRetryAGPSPushAction:onProtoBufMsgData: " + builder.build().toString());

        // A second build is made from the same builder for the bytes, because the one above only
        // feeds the log string.
        return builder.build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 20;
    }

}
