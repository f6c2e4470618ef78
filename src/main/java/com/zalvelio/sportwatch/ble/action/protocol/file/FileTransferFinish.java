/*
 * Signals the end of a file transfer with an empty message under type 59 and reports the peer's
 * success flag. The flag starts false and changes only when a reply is parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.file;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.FileTrans;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

// 文件传输 结束（传输结束后调用）
public class FileTransferFinish extends BleProtocolAction<Boolean> {
	private boolean success = false;

	private FileTransferFinish() {
	}
	
	public static FileTransferFinish create(){
		return new FileTransferFinish();
	}

	@Override
	protected Boolean getResult() {
		return success;
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		// A malformed reply makes parseFrom throw, so the flag keeps its previous value.
		success = DeviceCommon.CommonBoolPull.parseFrom(resultBytes).getIsSuc();
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return FileTrans.FileTransmissionFinishPush.newBuilder().build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 59;
	}

}
