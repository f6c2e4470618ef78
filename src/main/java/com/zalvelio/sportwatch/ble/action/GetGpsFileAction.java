/*
 * Downloads a track file from the watch and decodes it into a GpsEntityMap of points keyed by
 * their index. readyWrite sizes the buffer from the point count that the count provider reports,
 * and buildRequest sends 'C', 0x02 and the summary's 7 file-name bytes. parseResponse stores each
 * 'P' reply's 17 payload bytes in the slot for its packet number. On each second timeout, up to 9
 * missing packet numbers are requested again, and an unchanged request repeated too often ends the
 * action with a failure; when nothing is missing, the base class's timeout handling runs.
 * notifyResult then cuts the buffer into 12-byte points.
 */
package com.zalvelio.sportwatch.ble.action;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.action.model.GpsCountDataHolder;
import com.zalvelio.sportwatch.ble.action.model.GpsDataEntity;
import com.zalvelio.sportwatch.ble.action.model.GpsEntityMap;
import com.zalvelio.sportwatch.ble.action.model.GpsSummaryHolder;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取轨迹数据
 *
 */
public class GetGpsFileAction extends BaseAction<GpsEntityMap> {

	/**
	 * Received packet numbers as decimal strings, used for duplicate checks and the gap search.
	 */
	private List<String> packListCache = new ArrayList<String>();
	/**
	 * Number of distinct packets received so far.
	 */
	private int index = 0;
	/**
	 * Packets expected, set in readyWrite.
	 */
	private int packageSum = 0;
	/**
	 * Payload bytes per reply packet.
	 */
	private int packageCount = 17;
	/**
	 * Bytes per track point.
	 */
	private int count = 12;
	private byte[] mTrackerData;
	/**
	 * Copy of the last retransmit request, compared with the next one.
	 */
	private byte[] lastWrite;
	/**
	 * Retransmit requests sent since the last change in request content.
	 */
	private int failCount = 0;
	private GpsSummaryHolder holder;
	private GpsCountDataHolder countProvider;
	private GpsEntityMap result;
	
	private GetGpsFileAction() {
		setTimeoutSeconds(4);
		result = new GpsEntityMap();
	}
	
	public static GetGpsFileAction create(GpsSummaryHolder holder, GpsCountDataHolder countProvider) {
		GetGpsFileAction action = new GetGpsFileAction();
		action.holder = holder;
		action.countProvider = countProvider;
		return action;
	}
	
	@Override
	public boolean isMultileResult() {
		return true;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		String result = ByteUtils.bytesToAsciiLimited(bytes, 13);
		if ("FILENAMEERROR".equals(result))
			return false;
		String prefix = ByteUtils.bytesToAsciiLimited(bytes, 1);
		if ("P".equals(prefix)) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void notifyResult() {
		// Each point is put into the map whether valid or not, keyed by its index as a string, so
		// every index from 0 to getDataLen() − 1 gets an entry.
		for (int i = 0; i < countProvider.getDataLen(); i++) {
			byte[] result = new byte[count];
			System.arraycopy(mTrackerData, i * count, result, 0, count);

			GpsDataEntity entity = new GpsDataEntity();
			entity.setPointPackageNum(i);
			// Bit 7 of byte 0 flags a skipped point. Latitude is in bytes 0–4, longitude in bytes
			// 5–9, and altitude in bytes 10–11.
			entity.setSkipped(((result[0] & 0x80) > 0) ? true : false);

			char latNs = (char) (result[4] & 0x7f);
			char lonEw = (char) (result[9] & 0x7f);
			int latdu = result[0] & 0x7f;
			int lat1 = ByteUtils.toUnsignedByte(result[1]);
			int lat2 = ByteUtils.toUnsignedByte(result[2]);
			int lat3 = ByteUtils.toUnsignedByte(result[3]);

			// For example, bytes 30, 5, 12 give "30.0512" minutes, which is 0.50085 degrees after
			// dividing by 60.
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
			double latExt =Double.parseDouble(latsb.toString()) / 60.0;
			double lat = latdu + latExt;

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
			BleLog.innerInfo("lat :" + lat + ",latNs:" + latNs + ",lonEw :" + lonEw + ",long :" + lon + ",height :" + height);
			
			// Points with a bad hemisphere letter stay in the map with NorData false, so no index
			// is missing.
			if (latNs != 'N' && latNs != 'S') {
				entity.setNorData(false);
				this.result.put("" + i, entity);
				continue;
			}

			if (lonEw != 'E' && lonEw != 'W') {
				entity.setNorData(false);
				this.result.put("" + i, entity);
				continue;
			}

			double longitude = -1;
			double latitude = -1;
			try {
				longitude = ByteUtils.roundTo8Decimals (lon);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				latitude = ByteUtils.roundTo8Decimals (lat);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Checked before the sign is applied; a failed rounding leaves −1, which fails this
			// check.
			if (longitude > 180 || longitude < 0 || latitude > 90
					|| latitude < 0) {
				entity.setNorData(false);
				this.result.put("" + i, entity);
				continue;
			}

			entity.setNorData(true);
			entity.setAltitude(height);	// 设置高度
			entity.setLongitude(lonEw == 'E' ? longitude : -longitude);
			entity.setLatitude(latNs == 'N' ? latitude : -latitude);
			
			this.result.put(i + "", entity);
		}
		result.setFileSummary(holder);
		setResult(result);
	}
	
	@Override
	public void buildRequest(byte[] bytes) {
		// Layout is 'C', command 0x02, then the 7 file-name bytes.
		byte[] cmd = new byte[2 + 7];
		cmd[0] = 'C';
		cmd[1] = 0x02;
		byte[] fileNameData = holder.getFileData();
		System.arraycopy(fileNameData, 0, cmd, 2, 7);		
        System.arraycopy(cmd, 0, bytes, 0, cmd.length);
	}
	
	@Override
	public void parseResponse(byte[] bytes) {
		String prefix = ByteUtils.bytesToAsciiLimited(bytes, 1);
		BleLog.innerInfo("prefix :" + prefix);
		if ("P".equals(prefix)) {
			// The packet number is a little-endian short in bytes 1–2; the payload is bytes 3–19.
			int packageNo = ByteOrderUtils.readShortLittleEndian(bytes, 1);
			BleLog.innerInfo("packageSum :" + this.index + " ,packageNo :"
					+ packageNo);
			// Numbers outside 0 to packageSum − 1, and duplicates, are ignored, which keeps writes
			// inside the buffer.
			if (packageNo < packageSum) {
				if (packageNo >= 0 && !packListCache.contains("" + packageNo)) {
					System.arraycopy(bytes, 3, mTrackerData, packageNo
							* packageCount, packageCount);
					packListCache.add("" + packageNo);
					index++;
					if (packageSum > 1) {
						// For example, with 71 packets, 35 received gives 3500 / 71 = 49.
						notifyProgress((index * 100) / packageSum);
					} else {
						notifyProgress(100);
					}
				}
			}
		}
	}
	
	@Override
	public void readyWrite() {
		index = 0;
		int trackSum = countProvider.getDataLen();
		// For example, 100 points × 12 = 1200 bytes / 17 = 70 remainder 10, so 71 packets and a
		// 1207-byte buffer; in both branches the buffer is packageSum × 17 bytes.
		int sum = trackSum * count % packageCount;
		packageSum = trackSum * count / packageCount;
		if (sum != 0) {
			packageSum += 1;
			mTrackerData = new byte[packageSum * packageCount];
		} else {
			mTrackerData = new byte[trackSum * count];
		}
		// The reused map is emptied so that a rerun starts empty.
		result.clear();
		super.readyWrite();
	}
	
	@Override
	public void callbackToSecondTimeout() {
		int size = 0;
		// Up to 9 missing numbers, 2 bytes each, little-endian.
		byte[] packIndex = new byte[18];
		BleLog.innerInfo("revicePackList :" + packListCache.size());
		for (int i = 0; i < packageSum; i++) {
			if (!packListCache.contains("" + i)) {
				BleLog.innerError("mispkg :" + i);
				ByteOrderUtils.writeShortLittleEndian(packIndex, (short)i, size * 2);
				size++;
			}
			if (size >= 9)
				break;
		}
		
		if (size != 0) {
			byte[] packet = CommandBuilder.buildCommand(packIndex);
			// Requests 1 to 4 raise failCount to 4; on the fifth timeout, a request identical byte
			// for byte to the previous one fails the action instead of timing out again, while any
			// difference resets the count.
			if (lastWrite != null && failCount > 3) {
				int sumCount = 0;
				for (int i = 0; i < lastWrite.length; i++) {
					if (packet[i] != lastWrite[i]) {
						sumCount++;
					}
				}
				if (sumCount == 0) {	
					BleLog.innerError("misGpsPkg retry :" + failCount + ", readyFail");
					notifyFailure();	// 用出错替代超时
					return;
				}
				// 请求内容有变化，重置重试计数
				failCount = 0;			
			}
			// 保存本次请求以便下次比较
			lastWrite = new byte[packet.length];
			System.arraycopy(packet, 0, lastWrite, 0, packet.length);
			writeCommand(packet);
			failCount++;
		} else {
			super.callbackToSecondTimeout();
		}
	}
}
