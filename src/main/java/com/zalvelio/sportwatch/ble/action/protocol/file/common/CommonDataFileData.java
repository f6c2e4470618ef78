/*
 * Fetches file data by sending a caller-built request under type 108 and storing the whole parsed
 * reply. The request is kept until onProtoBufMsgData serializes it, and getResult returns null
 * until a reply has been parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.file.common;

import com.zalvelio.protocbuf.entity.CommonDataTrans;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 通用数据文件数据传输
 */
public class CommonDataFileData extends BleProtocolAction<CommonDataTrans.CommonDataFileDataPull> {
	private CommonDataTrans.CommonDataFileDataPull pull;
	private CommonDataTrans.CommonDataFileDataPush push;

	private CommonDataFileData(CommonDataTrans.CommonDataFileDataPush push){
		this.push = push;
	}

	public static CommonDataFileData create(CommonDataTrans.CommonDataFileDataPush push){
		return new CommonDataFileData(push);
	}

	@Override
	protected CommonDataTrans.CommonDataFileDataPull getResult() {
		return pull;
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = CommonDataTrans.CommonDataFileDataPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// A null push passed to create fails here, not at construction.
		return push.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 108;
	}

}
