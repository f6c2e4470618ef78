/*
 * Gathers the watch's heart-rate day files from one reply packet per file. Each packet updates the
 * file count and yields a BpmFile dated from its first three name bytes, which is added unless a
 * file with the same date and timezone is listed. Progress is reported each time, and
 * callbackToSecondTimeout is called once the list reaches the count. readyWrite resets the list
 * and count before every send.
 */
package com.zalvelio.sportwatch.ble.action.command.heartrate;

import com.zalvelio.sportwatch.ble.checkin.cache.BpmFile;
import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 获取心率文件列表
 * Request "C" 0x21, next to the 0x22..0x26 heart-rate commands. The watch answers one packet per
 * day file: "C" 0x21, file count, file index, the 5-byte name code (yy MM dd and two more bytes)
 * and the timezone in minutes as a little-endian short at offset 9. A count of 0 means no files.
 */
public class BpmFileListCommand extends BaseAction<List<BpmFile>> {

	private List<BpmFile> files = new ArrayList<BpmFile>();
	private int fileCount = -1;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.US);

	private BpmFileListCommand() {
		setCommandId(4);
	}

	public static BpmFileListCommand create() {
		return new BpmFileListCommand();
	}

	@Override
	public boolean isMultileResult() {
		return true;
	}

	@Override
	public boolean isValidResultCode(byte[] data) {
		return "C".equals(ByteUtils.bytesToAsciiLimited(data, 1)) && data[1] == 0x21;
	}

	@Override
	protected void notifyResult() {
		setResult(files);
	}

	@Override
	public void parseResponse(byte[] data) {
		fileCount = ByteUtils.toUnsignedByte(data[2]);
		// A count of 0 skips parsing and, since 0 >= 0, ends the wait at once with an empty list.
		if (fileCount > 0) {
			byte[] nameBytes = new byte[5];
			// The index byte at offset 3 is not read; the name code sits at offsets 4 to 8, with
			// the timezone right after it at 9 and 10.
			System.arraycopy(data, 4, nameBytes, 0, nameBytes.length);
			BpmFile file = new BpmFile();
			file.setNameBytes(nameBytes);
			file.setTimezone(ByteOrderUtils.readShortLittleEndian(data, 9));
			try {
				// yy, MM and dd become a six-digit string; the last two name bytes take no part in
				// the date.
				Date date = sdf.parse(String.format(Locale.US, "%02d%02d%02d", nameBytes[0], nameBytes[1], nameBytes[2]));
				file.setDate(sdf, date);
			} catch (Exception e) {
				BleLog.innerError("BpmFileListCommand invalid name code :" + ByteUtils.toHexString(nameBytes));
				// A bad code drops the packet before the count check, so it neither adds a file
				// nor ends the wait.
				return;
			}
			// Duplicates are matched by date and timezone, so the same day in two timezones counts
			// as two files.
			boolean known = false;
			for (BpmFile f : files) {
				if (f.getFileDate().equals(file.getFileDate()) && f.getTimezone() == file.getTimezone()) {
					known = true;
				}
			}
			if (!known) {
				files.add(file);
			}
			// With 3 files, the first one reports 1 * 100 / 3 = 33.
			notifyProgress(files.size() * 100 / fileCount);
		}
		if (files.size() >= fileCount) {
			callbackToSecondTimeout();
		}
	}

	@Override
	public void buildRequest(byte[] src) {
		src[0] = (byte) 0x43;
		src[1] = (byte) 0x21;
	}

	@Override
	public void readyWrite() {
		files.clear();
		fileCount = -1;
		super.readyWrite();
	}
}
