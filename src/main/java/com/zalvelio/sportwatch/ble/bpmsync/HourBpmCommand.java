/*
 * Asks the device which hours hold heart-rate data. The request carries the five name bytes, and
 * parseResponse turns a 24-bit hour mask into 24 entries of zero or one in result. notifyResult
 * hands that cache to the device.
 */
package com.zalvelio.sportwatch.ble.bpmsync;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.checkin.cache.BpmFile;
import com.zalvelio.sportwatch.ble.checkin.cache.PackageCache;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

public class HourBpmCommand extends BaseAction<PackageCache> {

	private PackageCache result;
	private BpmFile device;

	private HourBpmCommand() {
		setCommandId(4);
		result = new PackageCache();
	}

	public static HourBpmCommand create(BpmFile device) {
		HourBpmCommand cmd = new HourBpmCommand();
		cmd.device = device;
		return cmd;
	}

	@Override
	public boolean isMultileResult() {
		return true;
	}

	@Override
	public boolean isValidResultCode(byte[] data) {
		return true;
	}

	@Override
	protected void notifyResult() {
		result.setListener(device);
		setResult(result);
	}

	@Override
	public void parseResponse(byte[] data) {
		String type = ByteUtils.bytesToAsciiLimited(data, 1);
		BleLog.info("prefix :" + type);
		BleLog.info("BPM : data :" + ByteUtils.toHexStringNullSafe(data, data.length));
		// A shorter notification adds nothing and leaves result unchanged.
		if (data.length < 6) {
			return;
		}
		// Bytes 2 to 5 are reversed so that data[2] gives the lowest bits of the mask.
		byte[] hours = new byte[] { data[5], data[4], data[3], data[2] };

		// one bit per hour, left-padded to 24 bits
		String hoursStr = ByteUtils.toRadixString(hours, 2);
		for (int i = 0; i < 24; i++) {
			if (hoursStr.length() < 24) {
				hoursStr = "0" + hoursStr;
			}
		}
		// Entries are read from the right end of the string, so entry i is bit i: data[2] = 0x05
		// with the other bytes zero gives 1, 0, 1, then zeros.
		for (int i = 0; i < 24; i++) {
			if (i < hoursStr.length()) {
				result.addNumber(Integer.parseInt(String.valueOf(hoursStr.charAt(hoursStr.length() - 1 - i))));
			} else {
				result.addNumber(0);
			}
		}
		BleLog.info("hoursStr :" + hoursStr);

		BleLog.info("hours :" + ByteUtils.toHexStringNullSafe(hours, 4));
	}

	@Override
	public void buildRequest(byte[] src) {
		src[0] = (byte) 0x43;
		src[1] = (byte) 0x26;
		System.arraycopy(device.getNameBytes(), 0, src, 2, 5);
	}

	@Override
	public void readyWrite() {
		// Cleared so that a resend starts from an empty list.
		result.clear();
		super.readyWrite();
	}

}
