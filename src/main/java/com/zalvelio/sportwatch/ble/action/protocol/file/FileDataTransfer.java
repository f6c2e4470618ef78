/*
 * Sends one chunk of file bytes tagged with its index and reports whether the peer accepted it.
 * onProtoBufMsgData builds the outgoing message from the stored chunk, and onParserResultData
 * turns the reply into the flag that getResult returns.
 */
package com.zalvelio.sportwatch.ble.action.protocol.file;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.FileTrans;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;
import com.google.protobuf.ByteString;

// 文件传输(数据传输)
public class FileDataTransfer extends BleProtocolAction<Boolean> {
	private byte[] data;
	private int index;
	/**
	 * Stays false until a reply is parsed, so getResult reports failure when no reply has arrived.
	 */
	private boolean success = false;

	private FileDataTransfer(byte[] data, int index) {
		this.data = data;
		this.index = index;
	}
	
	public static FileDataTransfer create(byte[] data, int index){
		return new FileDataTransfer(data, index);
	}

	@Override
	protected Boolean getResult() {
		return success;
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		success = DeviceCommon.CommonBoolPull.parseFrom(resultBytes).getIsSuc();
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// The chunk is copied into a ByteString only when this runs, so any change to the caller's
		// array before this call is included in what is sent.
		return FileTrans.FileTransmissionDataPush.newBuilder()
				.setBuffer(ByteString.copyFrom(data)).setIndex(index).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 52;
	}

}
