/*
 * Asks for the number of files across a set of data types and returns the count from the reply.
 * The list of types is copied at construction and sent as a repeated field under type 106. The
 * count in the reply replaces the default of zero.
 */
package com.zalvelio.sportwatch.ble.action.protocol.file.common;

import com.zalvelio.protocbuf.entity.CommonDataTrans;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据文件总数
 */
public class CommonDataFileCount extends BleProtocolAction<Integer> {
	private List<CommonDataTrans.DataType> dataTypes = new ArrayList<>();
	/**
	 * Zero is returned when no reply has been parsed, which looks the same as a reply that reports
	 * no files.
	 */
	private int fileCount = 0;

	private CommonDataFileCount(List<CommonDataTrans.DataType> dataTypes) {
		// Copying into a private list keeps later changes to the caller's list out of the request.
		// A null list throws here.
		this.dataTypes.addAll(dataTypes);
	}

	public static CommonDataFileCount create(List<CommonDataTrans.DataType> dataTypes){
		return new CommonDataFileCount(dataTypes);
	}

	@Override
	protected Integer getResult() {
		return fileCount;
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		fileCount = CommonDataTrans.CommonDataFileCountPull.parseFrom(resultBytes).getFileCount();
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return CommonDataTrans.CommonDataFileCountPush.newBuilder().addAllBuffer(dataTypes).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 106;
	}
}
