/*
 * Collects the watch's GPS file list one reply packet at a time. Each packet refreshes the
 * expected file count, adds one holder unless an equal one is already listed, and reports progress
 * as a percentage. Once the list reaches the count, callbackToSecondTimeout is called. readyWrite
 * clears the list and count before each send, so the same action can be sent again.
 */
package com.zalvelio.sportwatch.ble.action.command.file;

import com.zalvelio.sportwatch.ble.action.model.GpsSummaryHolder;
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
 * 获取手表中的gps文件概要列表
 * Request "C" 0x04. The watch answers one packet per file: "C" 0x04, file count, file index,
 * the 7-byte file name code (yy MM dd HH mm ss and a serial byte) and the timezone in minutes as a
 * little-endian short at offset 11. A count of 0 means no files.
 */
public class GetFileSummaryListAction extends BaseAction<List<GpsSummaryHolder>> {

	private List<GpsSummaryHolder> summaries = new ArrayList<GpsSummaryHolder>();
	/**
	 * -1 until the first reply has been parsed.
	 */
	private int fileCount = -1;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.US);

	private GetFileSummaryListAction() {
	}

	public static GetFileSummaryListAction create() {
		return new GetFileSummaryListAction();
	}

	@Override
	public boolean isMultileResult() {
		return true;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return "C".equals(ByteUtils.bytesToAsciiLimited(bytes, 1)) && bytes[1] == 0x04;
	}

	@Override
	protected void notifyResult() {
		setResult(summaries);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		// The count is read from every packet, so the latest reply's value is the one compared.
		fileCount = ByteUtils.toUnsignedByte(bytes[2]);
		// A count of 0 skips parsing and, since 0 >= 0, ends the wait at once with an empty list.
		if (fileCount > 0) {
			int index = ByteUtils.toUnsignedByte(bytes[3]);
			byte[] fileData = new byte[7];
			System.arraycopy(bytes, 4, fileData, 0, fileData.length);
			GpsSummaryHolder holder = new GpsSummaryHolder();
			holder.setFilePackageIndex(index);
			holder.setFileData(fileData);
			holder.setTimezone(ByteOrderUtils.readShortLittleEndian(bytes, 11));
			try {
				// The first six name bytes become a 12-character yyMMddHHmmss string; the serial
				// byte takes no part in the date.
				String code = String.format(Locale.US, "%02d%02d%02d%02d%02d%02d", fileData[0], fileData[1], fileData[2],
						fileData[3], fileData[4], fileData[5]);
				Date date = sdf.parse(code);
				holder.setDate(sdf, date);
			} catch (Exception e) {
				BleLog.innerError("GetFileSummaryListAction invalid file code :" + ByteUtils.toHexString(fileData));
				// A bad code drops this packet before the count check, so it neither adds a file
				// nor ends the wait.
				return;
			}
			// Duplicates are judged by the holder's equals, so a repeated packet adds nothing but
			// still reports progress.
			if (!summaries.contains(holder)) {
				summaries.add(holder);
			}
			// With 4 files, the second distinct one reports 2 * 100 / 4 = 50.
			notifyProgress(summaries.size() * 100 / fileCount);
		}
		// All files listed: no need to wait for more packets.
		if (summaries.size() >= fileCount) {
			callbackToSecondTimeout();
		}
	}

	@Override
	public void buildRequest(byte[] request) {
		request[0] = 0x43;
		request[1] = 0x04;
	}

	@Override
	public void readyWrite() {
		summaries.clear();
		fileCount = -1;
		super.readyWrite();
	}
}
