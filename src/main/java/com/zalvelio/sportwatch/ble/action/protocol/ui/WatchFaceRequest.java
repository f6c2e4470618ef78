/*
 * Sends the watch-face choice held in a WatchFaceEntity as a protobuf push, and turns the watch's
 * reply into a success flag.
 */
package com.zalvelio.sportwatch.ble.action.protocol.ui;

import com.zalvelio.protocbuf.entity.ProType;
import com.zalvelio.protocbuf.entity.WatchFaceOuterClass;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;
import com.zalvelio.sportwatch.ble.entity.WatchFaceEntity;

/**
 * 表盘设置：内置表盘只带表盘ID；自定义表盘（ID 0）带前景、颜色和背景图名，背景图随后按此名传给手表
 */
public class WatchFaceRequest extends BleProtocolAction<Boolean> {
	private WatchFaceEntity entity;
	private WatchFaceOuterClass.WatchFacePull pull;

	private WatchFaceRequest() {
	}

	public static WatchFaceRequest create(WatchFaceEntity entity) {
		WatchFaceRequest request = new WatchFaceRequest();
		request.entity = entity;
		return request;
	}

	@Override
	protected Boolean getResult() {
		// False both when no reply has been parsed and when the reply reports failure, so callers
		// cannot tell the two apart.
		return pull != null && pull.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = WatchFaceOuterClass.WatchFacePull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// Every field is sent, whatever kind of face is chosen. Protobuf string setters reject
		// null, so a missing image name is sent as an empty string.
		return WatchFaceOuterClass.WatchFacePush.newBuilder()
				.setFaceIdValue(entity.getWatchId())
				.setFgIdValue(entity.getFgId())
				.setFgColor(entity.getFgColor())
				.setBgColor(entity.getBgColor())
				.setBgImgName(entity.getImgName() == null ? "" : entity.getImgName())
				.build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return ProType.CMD.WatchDial_VALUE;
	}
}
