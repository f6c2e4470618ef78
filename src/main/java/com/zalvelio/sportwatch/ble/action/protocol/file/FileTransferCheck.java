/*
 * Requests a check of a file transfer by sending an empty message under type 53 and keeps the
 * parsed reply for getResult. getResult returns null until onParserResultData has stored a reply.
 */
package com.zalvelio.sportwatch.ble.action.protocol.file;

import com.zalvelio.protocbuf.entity.FileTrans;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

// 文件传输(校验)
public class FileTransferCheck extends BleProtocolAction<FileTrans.FileTransmissionCheckPull>{
	private FileTrans.FileTransmissionCheckPull pull;

	private FileTransferCheck() {
	}
	
	public static FileTransferCheck create(){
		return new FileTransferCheck();
	}

	@Override
	public FileTrans.FileTransmissionCheckPull getResult() {
		return pull;
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = FileTrans.FileTransmissionCheckPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// The request sets no fields, so it serializes to an empty byte array.
		return FileTrans.FileTransmissionCheckPush.newBuilder().build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 53;
	}
}
