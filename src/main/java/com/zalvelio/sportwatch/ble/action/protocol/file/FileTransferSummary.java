/*
 * Sends a caller-built summary message under type 51 and keeps the parsed reply. The push is
 * stored as given and serialized only when onProtoBufMsgData runs. getResult returns null before a
 * reply is parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.file;

import com.zalvelio.protocbuf.entity.FileTrans;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

// 文件传输(摘要)
public class FileTransferSummary extends BleProtocolAction<FileTrans.FileTransmissionSummaryPull>{
	private FileTrans.FileTransmissionSummaryPull pull;
	/**
	 * Protobuf messages are immutable, so keeping the reference is enough to send the same content
	 * later.
	 */
	private FileTrans.FileTransmissionSummaryPush push;
	
	private FileTransferSummary(FileTrans.FileTransmissionSummaryPush push) {
		this.push = push;
	}
	
	public static FileTransferSummary create(FileTrans.FileTransmissionSummaryPush push){
		return new FileTransferSummary(push);
	}

	@Override
	public FileTrans.FileTransmissionSummaryPull getResult() {
		return pull;
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = FileTrans.FileTransmissionSummaryPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return push.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 51;
	}
}
