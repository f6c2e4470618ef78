/*
 * Queries one sport file with sub-command 8 and decodes its step count, speed and average pace
 * into a GpsStepPaceInfo tied to the request parameters. Replies must start with "C", echo
 * sub-command 8 and not be the FILENAMEERROR text. parseResponse sets the result only for such
 * replies, and notifyResult reports failure when none was parsed.
 */
package com.zalvelio.sportwatch.ble.action;

import com.zalvelio.sportwatch.ble.action.model.GpsStepPaceInfo;
import com.zalvelio.sportwatch.ble.action.model.GpsSummaryHolder;
import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 某次运动类型的gps平均配速
 * 
 */
public class GetFileGpsDataStepPaceAction extends BaseAction<GpsStepPaceInfo> {

	private GpsSummaryHolder params;
	private GpsStepPaceInfo result;

	private GetFileGpsDataStepPaceAction() {
		setCommandId(9);
	}

	public static GetFileGpsDataStepPaceAction create(GpsSummaryHolder params) {
		GetFileGpsDataStepPaceAction a = new GetFileGpsDataStepPaceAction();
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
		// Byte 1 must echo sub-command 8 from buildRequest.
		if (characteristicValue[1] != 8) {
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
			if (characteristicValue[1] == 8) {

				int speed;
				int tmm, mm, tss, ss, ss2;
				int rawStep = ByteOrderUtils
						.readIntLittleEndian(countData, 2);
				// Speed is a signed little-endian short at byte 6, scaled by 100, so raw 35 gives
				// 3500.
				int rawSpeed = ByteOrderUtils.readShortLittleEndian(countData,
						6);
				speed = rawSpeed * 100;
				// 配速各位以ASCII数字字符传输
				tmm = Math.max(0, ByteUtils.toUnsignedByte(countData[8]) - 48);
				mm = Math.max(0, ByteUtils.toUnsignedByte(countData[9]) - 48);

				tss = Math.max(0, ByteUtils.toUnsignedByte(countData[10]) - 48);
				ss = Math.max(0, ByteUtils.toUnsignedByte(countData[11]) - 48);

				ss2 = tss * 10 + ss;

				// Pace is in seconds: the digits 0, 5, 3, 0 give 60 * 5 + 30 = 330.
				int pace = 60 * (tmm * 10 + mm) + ss2;

				BleLog.error("GetFileGpsDataStepPaceAction date :"
						+ params.getDate());
				BleLog.error("GetFileGpsDataStepPaceAction countData :"
						+ ByteUtils.toHexStringNullSafe(countData,
								countData.length));
				BleLog.error("GetFileGpsDataStepPaceAction speed :" + speed
						+ ",tm :" + tmm + ",m :" + mm + ",ts :" + tss + ",s :"
						+ ss + ", pace :" + pace);

				// rawStep is the little-endian int from bytes 2 to 5, passed on without scaling.
				result = new GpsStepPaceInfo(rawStep, speed, pace, params);
			}
		}

	}

	@Override
	public void buildRequest(byte[] cmd) {
		cmd[0] = 0x43;
		cmd[1] = 8;
		System.arraycopy(params.getFileData(), 0, cmd, 2, 7);
	}

	@Override
	public void readyWrite() {

	}

}
