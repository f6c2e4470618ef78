/*
 * Downloads one block of heart-rate data. buildRequest names the device and the block, and
 * parseResponse rebuilds whole frames from the incoming notifications. notifyResult then checks
 * each frame's CRC and publishes all payload bytes as one list. The first notification of a frame
 * sets the frame's size, so offset, buffer and isNewPackage carry over between parseResponse
 * calls, and readyWrite empties packets before a resend.
 */
package com.zalvelio.sportwatch.ble.bpmsync;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.checkin.cache.BpmFile;
import com.zalvelio.sportwatch.ble.checkin.cache.PackageCache;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class BpmBlockCommand extends BaseAction<PackageCache> {

	private PackageCache result;
	private BpmFile device;
	private int blockIndex;

	private int offset = 0; // 当前角标
	private byte[] buffer;

	private List<byte[]> packets = new ArrayList<byte[]>();
	private int receivedCount = 0;
	private int packageSum = 0;
	private boolean isNewPackage = true;

	private BpmBlockCommand() {
		setCommandId(4);
		result = new PackageCache();
	}

	public static BpmBlockCommand create(BpmFile device, int blockIndex) {
		BpmBlockCommand cmd = new BpmBlockCommand();
		cmd.device = device;
		cmd.blockIndex = blockIndex;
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
		List<Integer> heartList = new ArrayList<Integer>();

		boolean isTrue = false;
		// Frames are checked in arrival order and the loop stops at the first CRC mismatch; with
		// no frames isTrue stays false, so an empty download also ends in notifyFailure.
		for (int i = 0, sum = packets.size(); i < sum; i++) {
			byte[] data = packets.get(i);
			// Bytes 2 and 3 hold a little-endian payload length, and 6 adds the 4-byte header and
			// the 2-byte CRC; 0x0E, 0x00 gives a 20-byte frame whose 14 payload bytes sit at
			// indexes 4 to 17.
			int length = ByteUtils.toUnsignedByte(data[3]) * 256 + 6 + ByteUtils.toUnsignedByte(data[2]);
			byte[] body = new byte[length];
			System.arraycopy(data, 0, body, 0, length);

			byte[] check = new byte[length - 2];
			System.arraycopy(body, 0, check, 0, check.length);
			int val = ByteUtils.crc16CcittFalse(check);

			// checksum is carried in the last two bytes, low byte first
			byte[] crc = new byte[4];
			crc[0] = 0x00;
			crc[1] = 0x00;

			crc[2] = body[body.length - 1];
			crc[3] = body[check.length];

			isTrue = val == ByteUtils.bytesToIntBigEndian(crc);
			if (!isTrue) {
				break;
			}
			for (int j = 4; j < check.length; j++) {
				heartList.add(ByteUtils.toUnsignedByte(check[j]));
			}
		}
		BleLog.info("zyh_hour_bpm heartList.size = " + heartList.size());
		if (isTrue) {
			result.put("0", heartList);
			result.setListener(device);
			setResult(result);
		} else {
			notifyFailure();
		}
	}

	@Override
	public void parseResponse(byte[] data) {
		receivedCount++;
		ByteUtils.bytesToAsciiLimited(data, 1);

		if (isNewPackage) {
			if (data.length < 4) {
				return;
			}
			isNewPackage = false;
			offset = 0;
			// This length is computed the same way as in notifyResult, then rounded up to a
			// multiple of 20: 26 becomes 26 + 14 = 40, while 40 stays 40.
			int headerLength = ByteUtils.toUnsignedByte(data[3]) * 256 + 6 + ByteUtils.toUnsignedByte(data[2]);
			packageSum = headerLength;
			packageSum = headerLength + (20 - headerLength % 20) % 20;
			buffer = new byte[packageSum];
		}

		// Bytes beyond the expected frame size are dropped rather than carried into the next
		// frame.
		int count = Math.min(data.length, buffer.length - offset);
		System.arraycopy(data, 0, buffer, offset, count);
		offset += count;

		// 解析数据
		if (offset != 0 && offset == packageSum) {
			isNewPackage = true;
			packets.add(buffer);
			ByteUtils.toHexStringNullSafe(buffer, buffer.length);
			offset = 0;

			// Progress treats four completed frames as 100 percent.
			int percent = (packets.size() * 100 / 4);
			notifyProgress(percent);
		}
	}


	@Override
	public void buildRequest(byte[] src) {
		src[0] = (byte) 0x43;
		src[1] = (byte) 0x25;
		System.arraycopy(device.getNameBytes(), 0, src, 2, 5);
		// The block index and the next index follow the five name bytes, each followed by a zero
		// byte.
		src[2 + 5] = ByteUtils.toByte(blockIndex);
		src[2 + 6] = ByteUtils.toByte(0);
		src[2 + 7] = ByteUtils.toByte(blockIndex + 1);
		src[2 + 8] = ByteUtils.toByte(0);
	}

	@Override
	public void readyWrite() {
		result.clear();
		packets.clear();
		super.readyWrite();
	}

}
