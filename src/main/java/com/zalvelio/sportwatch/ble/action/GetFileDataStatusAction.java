/*
 * Asks the watch for the status of one sport file with sub-command 9 and seven bytes of the file
 * data, then wraps the returned status byte together with the request parameters in a GpsTypeInfo.
 * Replies must start with "C", echo sub-command 9 and not be the FILENAMEERROR text. If no
 * matching reply was parsed, notifyResult reports failure instead of a result.
 */
package com.zalvelio.sportwatch.ble.action;

import com.zalvelio.sportwatch.ble.action.model.GpsSummaryHolder;
import com.zalvelio.sportwatch.ble.action.model.GpsTypeInfo;
import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 某条型的gps运动状态
 * 
 */
public class GetFileDataStatusAction extends BaseAction<GpsTypeInfo> {

	private GpsSummaryHolder params;
	private GpsTypeInfo result;

	private GetFileDataStatusAction() {
		setCommandId(9);
	}

	public static GetFileDataStatusAction create(GpsSummaryHolder params) {
		GetFileDataStatusAction a = new GetFileDataStatusAction();
		a.params = params;
		return a;
	}

	@Override
	public boolean isValidResultCode(byte[] characteristicValue) {

		String str = ByteUtils.bytesToAsciiLimited(characteristicValue, 13);
		if ("FILENAMEERROR".equals(str)) {
			return false;
		}

		if (!"C".equals(ByteUtils.bytesToAsciiLimited(characteristicValue, 1))) {
			return false;
		}
		// Byte 1 must echo sub-command 9 from buildRequest.
		if (characteristicValue[1] != 9) {
			return false;
		}

		return true;
	}

	@Override
	protected void notifyResult() {
		if (result != null) {
			setResult(result);
		} else {
			notifyFailure();
		}
	}

	@Override
	public void parseResponse(byte[] characteristicValue) {

		String prefix = ByteUtils.bytesToAsciiLimited(characteristicValue, 1);
		byte[] countData = characteristicValue;

		BleLog.innerError("countData :"
				+ ByteUtils.toHexStringNullSafe(countData, countData.length));
		BleLog.innerInfo("prefix :" + prefix);
		if ("C".equals(prefix)) {
			if (characteristicValue[1] == 9) {

				// The status is byte 9 read as unsigned, so it ranges from 0 to 255.
				int status = ByteUtils.toUnsignedByte(countData[9]);

				result = new GpsTypeInfo(status, params);
			}
		}

	}

	@Override
	public void buildRequest(byte[] cmd) {
		cmd[0] = 0x43;
		cmd[1] = 9;
		// Seven bytes of the file data fill bytes 2 to 8, right after the sub-command.
		System.arraycopy(params.getFileData(), 0, cmd, 2, 7);
	}

	@Override
	public void readyWrite() {

	}

}
