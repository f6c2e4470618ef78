/*
 * Requests the summary of one recorded sport file by sending sub-command 7 with seven bytes of the
 * file data, and decodes distance, calories, duration and record count into a GpsCountDataHolder.
 * Replies pass only when they start with "C", echo sub-command 7 and are not the FILENAMEERROR
 * text. The newFormat flag, fixed at creation, picks one of two reply layouts and is copied into
 * the result. readyWrite attaches the request's summary to the same result object that
 * parseResponse fills and notifyResult publishes.
 */
package com.zalvelio.sportwatch.ble.action;

import com.zalvelio.sportwatch.ble.action.model.GpsCountDataHolder;
import com.zalvelio.sportwatch.ble.action.model.GpsSummaryHolder;
import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 某次运动类型汇总详情
 * 
 */
public class FileSportDataAction extends BaseAction<GpsCountDataHolder> {

	private GpsSummaryHolder params;
	private boolean newFormat = false;
	private GpsCountDataHolder result;

	private FileSportDataAction() {
		setCommandId(9);
		this.result = new GpsCountDataHolder();
	}

	public static FileSportDataAction create(GpsSummaryHolder params,
			boolean newFormat) {
		FileSportDataAction a = new FileSportDataAction();
		a.params = params;
		a.newFormat = newFormat;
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
		// Byte 1 must echo sub-command 7 written by buildRequest, so replies to the 8 and 9 queries
		// are not taken as this summary.
		if (characteristicValue[1] != 7) {
			return false;
		}

		return true;
	}

	@Override
	protected void notifyResult() {
		result.setNewWatch(newFormat);
		setResult(result);
	}

	@Override
	public void parseResponse(byte[] characteristicValue) {

		String prefix = ByteUtils.bytesToAsciiLimited(characteristicValue, 1);
		byte[] countData = characteristicValue;

		BleLog.innerError("countData :" + ByteUtils.toHexString(countData));
		BleLog.innerInfo("prefix :" + prefix);
		if ("C".equals(prefix)) {
			if (characteristicValue[1] == 7) {

				if (newFormat) {
					// New layout: little-endian ints for distance at byte 2 and calories at byte
					// 6, then seconds, minutes and hours at bytes 10 to 12, a short record count
					// at 13, and max heart rate, average heart rate and two step values at bytes
					// 15 to 18.
					int tmpDistance = ByteOrderUtils.readIntLittleEndian(
							countData, 2);
					int tmpKcal = ByteOrderUtils.readIntLittleEndian(countData,
							6);
					int tmpSS = ByteUtils.toUnsignedByte(countData[10]);
					int tmpMM = ByteUtils.toUnsignedByte(countData[11]);
					int tmpHH = ByteUtils.toUnsignedByte(countData[12]);
					short tmpCount = ByteOrderUtils.readShortLittleEndian(
							countData, 13);
					int range = 0xFFFFFFFF;
					tmpDistance &= range;

					int max = ByteUtils.toUnsignedByte(countData[15]);
					int avg = ByteUtils.toUnsignedByte(countData[16]);
					int firstSteps = ByteUtils.toUnsignedByte(countData[17]);
					int runSteps = ByteUtils.toUnsignedByte(countData[18]);
					result.setFirstSteps(firstSteps);
					result.setLastNotSportSteps(runSteps);
					result.setAvgBpm(avg);
					result.setMaxBpm(max);
					// A raw distance of 655350 or more is stored as 0; smaller values are
					// multiplied by 10, so raw 1234 becomes 12340.
					result.setDistance(((tmpDistance < 655350) ? tmpDistance
							: 0) * 10);
					// Integer division drops the last digit, so raw 257 gives 25.
					result.setKcal(tmpKcal / 10);
					result.setDataLen(tmpCount);

					int totalSec = tmpHH * 60 * 60 + tmpMM * 60 + tmpSS;
					// When hours, minutes and seconds are all zero, the duration falls back to 10
					// seconds per record, so count 30 gives 300.
					result.setTotalSec(totalSec == 0 ? tmpCount * 10 : totalSec);
				} else {
					// Old layout: a short distance at byte 2, int calories at byte 4 and a short
					// count at byte 8, with the duration always set to count times 10 seconds.
					short distance = ByteOrderUtils.readShortLittleEndian(
							countData, 2);
					int kcal = ByteOrderUtils.readIntLittleEndian(countData, 4);
					short count = ByteOrderUtils.readShortLittleEndian(
							countData, 8);

					// The mask reads the distance as unsigned; 65535 is stored as 0, and other
					// values are scaled by 100, so 12 becomes 1200.
					int tmpMileage = distance & 0x0000FFFF;
					result.setDistance(((tmpMileage != 65535) ? tmpMileage : 0)
							* 100);
					result.setKcal(kcal / 10);
					result.setDataLen(count);
					result.setTotalSec(count * 10);
				}
			}
		}

	}

	@Override
	public void buildRequest(byte[] cmd) {
		cmd[0] = 0x43;
		cmd[1] = 7;
		System.arraycopy(params.getFileData(), 0, cmd, 2, 7);
	}

	@Override
	public void readyWrite() {
		result.setFileSummary(params);
	}

}
