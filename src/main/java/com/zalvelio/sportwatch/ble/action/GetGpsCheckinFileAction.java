/*
 * Downloads a file of up to 50 check-in points from the watch and decodes each point into a
 * GpsCheckinHolder. buildRequest sends 'C', 0x05 and the summary's 7 file-name bytes. readyWrite
 * sizes a buffer of countPackets() × 18 bytes, and parseResponse copies each 'P' reply's 18
 * payload bytes into the slot for its packet number. On each second timeout, up to 18 missing
 * packet numbers are requested again; when none are missing, the base class's timeout handling
 * runs. notifyResult cuts the buffer into fixed-size records and decodes each one, adding point
 * durations to the summary's start time.
 */
package com.zalvelio.sportwatch.ble.action;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.action.model.GpsCheckinHolder;
import com.zalvelio.sportwatch.ble.action.model.GpsDataEntity;
import com.zalvelio.sportwatch.ble.action.model.GpsSummaryHolder;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 获取轨迹打卡文件
 *
 */
public class GetGpsCheckinFileAction extends BaseAction<List<GpsCheckinHolder>> {

	/**
	 * Packet numbers already stored, kept as decimal strings; used both to drop duplicates and to
	 * find the gaps to request again.
	 */
	private List<String> packListCache = new ArrayList<String>();
	/**
	 * Counts accepted packets; it drives the progress value.
	 */
	private int packageSum = 0;	// 已收包数
	/**
	 * Points per file; together with count it fixes the packet count.
	 */
	private int packageCount = 50;	// 打卡点个数
	/**
	 * setLargeRecord switches this between 22 and 26; the extra 4 bytes carry a pause duration.
	 */
	private int count = 22;		// 每个打卡点字节数
	/**
	 * Gives day, hour, minute and second only; the US locale keeps the digits ASCII.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmss", Locale.US);
	/**
	 * Running sum of per-point durations, so each point's time is the file start plus every
	 * duration up to and including it.
	 */
	private int tempTime = 0;	// 打卡点累计时间
	private byte[] mCheckinData;	// 打卡点数据
	private GpsSummaryHolder holder;	// 打卡文件汇总
	
	/**
	 * Private, so instances come from create, which sets the summary holder before use.
	 */
	private GetGpsCheckinFileAction() {
		setTimeoutSeconds(8);
	}

	public static GetGpsCheckinFileAction create(GpsSummaryHolder summary) {
		GetGpsCheckinFileAction action = new GetGpsCheckinFileAction();
		action.holder = summary;
		return action;
	}

	/**
	 * Call before readyWrite, because the packet count and buffer size come from count: 22 × 50 =
	 * 1100 bytes needs 62 packets, while 26 × 50 = 1300 bytes needs 73.
	 */
	public void setLargeRecord(boolean large) {
		count = large ? 26 : 22;
	}
	
	@Override
	public boolean isMultileResult() {
		return true;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		// A 13-character file-name error reply rejects the transfer; apart from that, only replies
		// starting with 'P' are accepted.
		String resultCode = ByteUtils.bytesToAsciiLimited(bytes, 13);
		if ("FILENAMEERROR".equals(resultCode))
			return false;
		String prefix = ByteUtils.bytesToAsciiLimited(bytes, 1);
		if ("P".equals(prefix)) {
			return true;
		}
		return false;
	}

	@Override
	protected void notifyResult() {
		List<GpsCheckinHolder> list = new ArrayList<GpsCheckinHolder>();
		byte[] result = null;

		// Number of whole records in the buffer, e.g. 62 × 18 = 1116 / 22 = 50, or 73 × 18 = 1314
		// / 26 = 50; the trailing padding bytes are ignored.
		int index = (countPackets() * 18) / count;		
		BleLog.innerInfo("GetFileGpsCheckin notifyResult  index :" + index);			
		
		// Reset so that a repeated call recomputes the times from the file start instead of
		// continuing the previous sum.
		tempTime = 0;
		for (int k = 0; k < index; k++) {
			/** 打卡点信息 **/
			GpsCheckinHolder gpsCheckinHolder = new GpsCheckinHolder();
			gpsCheckinHolder.setFileSummary(holder);
			result = new byte[count];
			// Record k occupies bytes k × count up to k × count + count − 1 of the buffer.
			System.arraycopy(mCheckinData, k * count, result, 0, count);
			
			// 从原始数据中获取打卡点详细数据
			if(!parseRecord(result, gpsCheckinHolder)){
				BleLog.innerInfo("GetFileGpsCheckin notifyResult setCheckinGpsEntity Invalid");
				// Invalid points are dropped before parseTime, so their durations are not added to
				// the running time.
				continue;
			}
			
			// 设置打卡时间
			parseTime(result, gpsCheckinHolder);

			// Only 26-byte records have pause bytes at 22–25.
			if(count == 26) {
				parseDuration(result, gpsCheckinHolder);
			}
			
			parseLocation(result, gpsCheckinHolder);
			
			BleLog.innerInfo("GetFileGpsCheckin notifyResult  FileGpsCheckinHolder :" + gpsCheckinHolder);							
			list.add(gpsCheckinHolder);
		}
		
		setResult(list);
		setFinished(true);
	}
	
	@Override
	public void parseResponse(byte[] bytes) {
		// Reply layout: byte 0 is 'P', byte 1 is the packet number 0–255, and bytes 2–19 are the
		// payload.
		String prefix = ByteUtils.bytesToAsciiLimited(bytes, 1);
		BleLog.innerInfo("GetFileGpsCheckin prefix :" + prefix);
		if ("P".equals(prefix)) {
			int packageNo = ByteUtils.toUnsignedByte(bytes[1]);
			BleLog.innerInfo("GetFileGpsCheckin packageNo :" + packageNo);
			try {
				// Duplicates and numbers at or beyond countPackets() are ignored, which keeps each
				// write inside the buffer.
				if (!packListCache.contains("" + packageNo)
						&& packageNo < countPackets()) {
					System.arraycopy(bytes, 2, mCheckinData,
							packageNo * 18, 18);
					// Computed before the increment, so it runs from 0 to 100: with 62 packets the
					// first gives 0 and the last gives 61 × 100 / 61 = 100.
					int progress = packageSum * 100 / (countPackets() - 1);
					packageSum++;
					packListCache.add("" + packageNo);
					notifyProgress(progress);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}						
		}
	}
	
	@Override
	public void buildRequest(byte[] bytes) {
		// Layout is 'C', command 0x05, then the 7-byte file name from the summary; bytes must hold
		// at least 9.
		byte[] cmd = new byte[2 + 7];
		cmd[0] = 'C';
		cmd[1] = 0x05;
		
		byte[] fileNameData = holder.getFileData();
		System.arraycopy(fileNameData, 0, cmd, 2, 7);
        
        System.arraycopy(cmd, 0, bytes, 0, cmd.length);
	}
	
	@Override
	public void readyWrite() {
		packageSum = 0;
		packListCache.clear();
		// A fresh buffer and counters for each transfer, sized countPackets() × 18.
		mCheckinData = new byte[countPackets() * 18];
		super.readyWrite();
	}
	
	@Override
	public void callbackToSecondTimeout() {
		int size = 0;
		// Missing packet numbers, one byte each, capped at 18 so they fit the 20-byte request
		// packet.
		byte[] packIndex = new byte[18];
		BleLog.innerInfo("revice mCheckinData :" + packListCache.size());
		for (int i = 0; i < countPackets(); i++) {
			if (!packListCache.contains("" + i)) {
				BleLog.innerError("misCheckPkg :" + i);
				packIndex[size] = ByteUtils.toByte(i);
				size++;
			}
			// Scanning stops once 18 gaps are collected; later gaps are requested on a following
			// timeout.
			if (size >= 18)
				break;
		}
		if (size != 0) {
			byte[] packet = CheckinPacketBuilder.buildPacket(packIndex);
			writeCommand(packet);
		} else {
			super.callbackToSecondTimeout();
		}
	}
	
	// 每包18字节，计算所需包数
	private int countPackets() {
		// Ceiling of the total record bytes divided by 18 bytes per packet.
		int size = (count * packageCount) % 18;
		int length = (count * packageCount) / 18;
		if(size != 0) {
			length++;
		}
		return length;
	}
	
	private void parseLocation(byte[] result, GpsCheckinHolder gpsCheckinHolder) {
		// Bytes 16–17, little-endian, multiplied by 100 before they are stored.
		int stepSum = ByteOrderUtils.readShortLittleEndian(result, 16) * 100;
		gpsCheckinHolder.setInstance(stepSum);		
		
		// Bytes 18–21 as a little-endian int; in 22-byte records these are the last four bytes.
		int kal = ByteOrderUtils.readIntLittleEndian(result, 18);
		gpsCheckinHolder.setKal(kal);
	}

	private void parseDuration(byte[] result, GpsCheckinHolder gpsCheckinHolder) {
		// Byte 22 is read but unused; bytes 23–25 are hours, minutes and seconds.
		ByteUtils.toUnsignedByte(result[22]);
		int hour = ByteUtils.toUnsignedByte(result[23]);
		int minute = ByteUtils.toUnsignedByte(result[24]);					
		int second = ByteUtils.toUnsignedByte(result[25]);
		
		gpsCheckinHolder.setPauseDuration(hour * 60 * 60 + minute * 60 + second);
	}

	private void parseTime(byte[] result, GpsCheckinHolder gpsCheckinHolder) {
		// Byte 12 is unused; bytes 13–15 give this point's duration, e.g. 0, 5, 30 gives 330
		// seconds.
		ByteUtils.toUnsignedByte(result[12]);
		int hour = ByteUtils.toUnsignedByte(result[13]);
		int minute = ByteUtils.toUnsignedByte(result[14]);					
		int second = ByteUtils.toUnsignedByte(result[15]);
		int pauseTime = hour * 60 * 60 + minute * 60 + second;
		
		tempTime += pauseTime;
		gpsCheckinHolder.setDuration(pauseTime);
		// Point time is the summary date plus the cumulative seconds; e.g. durations of 330 and
		// then 120 put the second point 450 seconds after the start.
		Date date = new Date(holder.getDate().getTime() + tempTime * 1000);
		gpsCheckinHolder.setDateTime(sdf.format(date));
	}

	/**
	 * Decodes bytes 0–11 into a GpsDataEntity and attaches it; returns false without attaching
	 * when a hemisphere letter or the value range is invalid.
	 */
	private boolean parseRecord(byte[] result, GpsCheckinHolder gpsCheckinHolder) {		
		GpsDataEntity checkinGpsEntity = new GpsDataEntity();
		// Bit 7 of byte 0 is the mark flag; the low 7 bits are the latitude degrees, and byte 4
		// holds the N/S letter.
		checkinGpsEntity.setMarked((result[0] & 0x80) > 0 ? true : false);

		char latNs = (char) (result[4] & 0x7f);	
		char lonEw = (char) (result[9] & 0x7f);		
		int latdu = result[0] & 0x7f;
		int lat1 = ByteUtils.toUnsignedByte(result[1]);
		int lat2 = ByteUtils.toUnsignedByte(result[2]);
		int lat3 = ByteUtils.toUnsignedByte(result[3]);

		// Minutes are rebuilt as text: byte 1 is whole minutes and bytes 2 and 3 are two-digit
		// fraction groups, so 30, 5, 12 gives "30.0512", and 30.0512 / 60 = 0.50085 degrees are
		// added to the degree byte.
		StringBuffer latsb = new StringBuffer();	
		latsb.append(lat1);
		latsb.append(".");
		if (lat2 < 10) {
			latsb.append("0");
		}
		latsb.append(lat2);
		if (lat3 < 10) {
			latsb.append("0");
		}
		latsb.append(lat3);
		double latExt = Double.parseDouble(latsb.toString()) / 60.0;
		double lat = latdu + latExt;

		
		// Longitude degrees use the full unsigned byte 5, bytes 6–8 hold the minutes in the same
		// layout, and byte 9 holds the E/W letter.
		int londu = ByteUtils.toUnsignedByte(result[5]);
		int lon1 = ByteUtils.toUnsignedByte(result[6]);
		int lon2 = ByteUtils.toUnsignedByte(result[7]);
		int lon3 = ByteUtils.toUnsignedByte(result[8]);

		StringBuffer lonsb = new StringBuffer();
		lonsb.append(lon1);
		lonsb.append(".");
		if (lon2 < 10) {
			lonsb.append("0");
		}
		lonsb.append(lon2);
		if (lon3 < 10) {
			lonsb.append("0");
		}
		lonsb.append(lon3);
		double lonExt = Double.parseDouble(lonsb.toString()) / 60.0;
		double lon = londu + lonExt;

		// 高度
		short height = ByteOrderUtils.readShortLittleEndian(result, 10);
		
		if (latNs != 'N' && latNs != 'S') {
			checkinGpsEntity.setNorData(false);
			BleLog.innerInfo("GetFileGpsCheckin notifyResult latNs != 'N' && latNs != 'S' return");
			return false;
		}
		
		if (lonEw != 'E' && lonEw != 'W') {
			checkinGpsEntity.setNorData(false);
			BleLog.innerInfo("GetFileGpsCheckin notifyResult lonEw != 'E' && lonEw != 'W' return");
			return false;
		}
		
		// US symbols keep '.' as the decimal separator, so parseDouble can read the formatted text
		// back; the round trip limits values to 8 decimals. If parsing fails, the value stays −1
		// and the range check rejects it.
		DecimalFormat df = new DecimalFormat("###.00000000", new DecimalFormatSymbols(Locale.US));
		double longitude = -1;
		double latitude = -1;
		try {
			longitude = Double.parseDouble(df.format(lon));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			latitude = Double.parseDouble(df.format(lat));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Checked before the hemisphere sign is applied, so both values must be non-negative here.
		if (longitude > 180 || longitude < 0 || latitude > 90 || latitude < 0) {
			checkinGpsEntity.setNorData(false);
			BleLog.innerInfo("GetFileGpsCheckin notifyResult longitude > 180 || longitude < 0 || latitude > 90 || latitude < 0 return");
			return false;
		}
		
		checkinGpsEntity.setNorData(true);
		checkinGpsEntity.setAltitude(height);	// 设置高度
		// West longitudes and south latitudes are stored as negative values.
		checkinGpsEntity.setLongitude(lonEw == 'E' ? longitude : -longitude);
		checkinGpsEntity.setLatitude(latNs == 'N' ? latitude : -latitude);
		
		gpsCheckinHolder.setGpsEntity(checkinGpsEntity);
		checkinGpsEntity.describe();
		
		return true;
	}
}
