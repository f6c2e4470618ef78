/*
 * Requests file summaries for a start index and a length, sends them under type 107, and returns
 * the list of entries from the reply. Both numbers are sent exactly as given, with no range check.
 */
package com.zalvelio.sportwatch.ble.action.protocol.file.common;

import com.zalvelio.protocbuf.entity.CommonDataTrans;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

import java.util.List;

/**
 * 通用数据文件传输统计
 */
public class CommonDataFileSummary extends BleProtocolAction<List<CommonDataTrans.CommonDataFileSummary>> {
	private CommonDataTrans.CommonDataFileSummaryPull pull;
	private int index;
	private int length;

	private CommonDataFileSummary(int index, int length){
		this.index = index;
		this.length = length;
	}

	public static CommonDataFileSummary create(int index, int length){
		return new CommonDataFileSummary(index, length);
	}

	@Override
	protected List<CommonDataTrans.CommonDataFileSummary> getResult() {
		// onParserResultData must run first, because pull is null before then and this call would
		// throw. A reply with no entries yields an empty list.
		return pull.getListList();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = CommonDataTrans.CommonDataFileSummaryPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return CommonDataTrans.CommonDataFileSummaryPush.newBuilder().setIndex(index).setLength(length).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 107;
	}
}
