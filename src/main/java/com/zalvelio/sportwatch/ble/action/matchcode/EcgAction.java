/*
 * Collects a multi-packet ECG reply, reassembles it, checks its CRC and decodes up to three tagged
 * records into an ECGData result. parseResponse runs once per packet: it takes the payload length
 * from a first packet starting with 0x81 and keeps appending packets until enough bytes have
 * arrived. parseEcgData then lays the packets out in 20-byte slots, finds tags 0x20, 0x22 and
 * 0x27, and reports failure on any length or CRC mismatch.
 */
package com.zalvelio.sportwatch.ble.action.matchcode;

import android.util.Log;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.protocol.action.entity.ECGData;
import com.zalvelio.sportwatch.ble.protocol.action.entity.ECGValueEntity;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取心电图数据
 */
public class EcgAction extends BaseAction<ECGData> {

	/**
	 * Stays -1 until the first packet arrives, so parsing cannot finish before the expected length
	 * is known.
	 */
	private short packetLength = -1;
	/**
	 * Running byte count over all packets; it is compared with packetLength plus 5 (3 header bytes
	 * and 2 CRC bytes).
	 */
	private int dataLength = 0;
	private List<byte[]> packets = new ArrayList<>();

	public EcgAction() {

	}

	public static EcgAction newInstance() {

		return new EcgAction();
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

	}

	@Override
	public void parseResponse(byte[] data) {

		/**首包中读取数据长度*/
		if (data.length > 4 && data[0] == (byte)0x81) {
			// Little-endian short at bytes 1-2 that counts only the payload between the 3-byte
			// header and the 2-byte CRC.
			packetLength = ByteOrderUtils.readShortLittleEndian(data, 1);
			ByteUtils.toUnsignedByte(data[4]);
		}
		/**receive a packet with effective data*/
		int dataLen = data.length;
		dataLength += dataLen;
		packets.add(data);
		Log.d("GetECGAction", "dataLen :" + dataLength + ",len :" + packetLength);
		// Example: packetLength 30 needs 35 bytes, so two 20-byte packets (40 bytes) trigger
		// parsing and one does not.
		if((packetLength != -1) && (packetLength + 5 <= dataLength)) {
			/**complete data*/
			parseEcgData();
		}
	}

	private void parseEcgData() {

		int packLen = packets.size();
		// Each packet gets a fixed 20-byte slot; shorter packets leave zero gaps and longer ones
		// are cut to 20 bytes.
		int totalLen = packLen * 20;
		byte[] datas = new byte[totalLen];
		int index = 0;
		for(int i = 0; i < packets.size(); i++) {

			byte[] packet = packets.get(i);
			System.arraycopy(packet, 0, datas, index, Math.min(packet.length, 20));
			index = (i + 1) * 20;
		}
		
		int dataIndex = 3;
		int dataLen = packetLength;
		// Header, payload and CRC must all fit: with packetLength 30 the CRC sits at offsets
		// 33-34, so totalLen must be at least 35.
		if(!isInRange(dataIndex, dataLen + 2, totalLen)) {

			notifyFailure();
			return;
		}
		
		byte[] confirmDatas = new byte[dataLen];
		System.arraycopy(datas, dataIndex, confirmDatas, 0, confirmDatas.length);
		// The CRC16 covers only the payload, and the received CRC follows it in little-endian
		// order.
		short genCrc = ByteUtils.crc16Short(confirmDatas);
		short crc = ByteOrderUtils.readShortLittleEndian(datas, dataLen + dataIndex);
		Log.d("GetECGAction", "genCrc :" + genCrc + ",crc :" + crc);
		/**CRC校验错误*/
		if(crc != genCrc) {

			notifyFailure();
			return;
		}

		ECGData ecgDate = new ECGData();

		int ecgMValuePos = -1;
		int ecgBpValuePos = -1;
		int skinValuePos = -1;
		// Keeps the first position of each tag and jumps over that tag's length and body, so tag
		// bytes inside a body are not matched.
		for(int i = dataIndex; i < dataIndex + dataLen; i++) {

			if (datas[i] == (byte)0x20 && ecgMValuePos == -1) {

				ecgMValuePos = i;
			}else if(datas[i] == (byte)0x22 && skinValuePos == -1) {

				skinValuePos = i;
			}else if(datas[i] == (byte)0x27 && ecgBpValuePos == -1) {

				ecgBpValuePos = i;
			}else {

				continue;
			}
			if(isInRange(i + 1, 2, totalLen)) {

				// Example: a tag at 10 with length 5 sets i to 17, and the loop increment resumes
				// at 18, the first byte after the body.
				i += 2 + (ByteOrderUtils.readShortLittleEndian(datas, i + 1) & 0xFFFF);
			}
		}

		/**心率*/
		if(ecgMValuePos != -1) {

			if(!isInRange(ecgMValuePos + 1, 2, totalLen)) {

				notifyFailure();
				return;
			}
			// The pre-increment moves onto the record's little-endian length, and the following +2
			// moves on to its body.
			int ecgDataLen = ByteOrderUtils.readShortLittleEndian(datas, ++ecgMValuePos);
			ecgMValuePos += 2;
			// A heart-rate body needs at least the index, quality and value bytes.
			if(ecgDataLen < 3 || !isInRange(ecgMValuePos, ecgDataLen, totalLen)) {

				notifyFailure();
				return;
			}

			byte[] ecgMDatas = new byte[ecgDataLen];
			System.arraycopy(datas, ecgMValuePos, ecgMDatas, 0, ecgMDatas.length);
			// Only bits 0x80 and 0x01 of the first byte are kept as the index.
			byte mIndex = ByteUtils.toByte(ecgMDatas[0] & 0x81);
			byte mQuality = ByteUtils.toByte(ecgMDatas[1]);
			byte mValue = ByteUtils.toByte(ecgMDatas[2]);

			ecgDate.setHrIndex(mIndex);
			ecgDate.setHrQuality(mQuality);
			ecgDate.setHrValue(mValue);

			Log.d("GetECGAction", "id20DataLen :" + ecgDataLen + "," +
					"id20Index :" + mIndex + "," +
					"quality :" + mQuality + "," +
					"value :" + mValue);
		}
		
		/**体表电压*/
		if(skinValuePos != -1) {

			if(!isInRange(skinValuePos + 1, 2, totalLen)) {

				notifyFailure();
				return;
			}
			int ecgDataLen = ByteOrderUtils.readShortLittleEndian(datas, ++skinValuePos);
			skinValuePos += 2;
			if(ecgDataLen < 3 || !isInRange(skinValuePos, ecgDataLen, totalLen)) {

				notifyFailure();
				return;
			}
			byte[] skinDatas = new byte[ecgDataLen];
			System.arraycopy(datas, skinValuePos, skinDatas, 0, skinDatas.length);
			byte mIndex = ByteUtils.toByte(skinDatas[0] & 0x81);
			byte mQuality = ByteUtils.toByte(skinDatas[1]);
			byte mValue = ByteUtils.toByte(skinDatas[2]);
			
			ecgDate.setSkinIndex(mIndex);
			ecgDate.setSkinQuality(mQuality);
			ecgDate.setSkinValue(mValue);

			Log.d("GetECGAction", "id22DataLen :" + ecgDataLen + "," +
					"id22Index :" + mIndex + "," +
					"quality :" + mQuality + "," +
					"value :" + mValue);
		}

		/**心电*/
		if(ecgBpValuePos != -1) {

			if(!isInRange(ecgBpValuePos + 1, 2, totalLen)) {

				notifyFailure();
				return;
			}
			int ecgDataLen = ByteOrderUtils.readShortLittleEndian(datas, ++ecgBpValuePos);
			ecgBpValuePos += 2;
			// The ECG body needs a fourth byte, bpValue, before its time entries begin.
			if(ecgDataLen < 4 || !isInRange(ecgBpValuePos, ecgDataLen, totalLen)) {

				notifyFailure();
				return;
			}
			
			byte[] ecgBpDatas = new byte[ecgDataLen];
			System.arraycopy(datas, ecgBpValuePos, ecgBpDatas, 0, ecgBpDatas.length);
			byte mIndex = ByteUtils.toByte(ecgBpDatas[0] & 0x81);
			byte mQuality = ByteUtils.toByte(ecgBpDatas[1]);
			byte mValue = ByteUtils.toByte(ecgBpDatas[2]);
			byte bpValue = ByteUtils.toByte(ecgBpDatas[3]);

			ecgDate.setEcgIndex(mIndex);
			ecgDate.setEcgQuality(mQuality);
			ecgDate.setEcgMValue(mValue);
			ecgDate.setEcgBpValue(bpValue);

			Log.d("GetECGAction", "id27DataLen :" + ecgDataLen + "," +
					"id27Index :" + mIndex + "," +
					"quality :" + mQuality + "," +
					"mValue :" + mValue + "," +
					"bpValue :" + bpValue);

			// mValue is read as a signed byte, and only a positive count produces time entries.
			if(mValue > 0) {

				int timeDataLen = ecgDataLen - 4;
				// Each entry takes 8 bytes after the 4-byte header; for example, ecgDataLen 20
				// leaves 16 bytes, enough for an mValue of at most 2.
				if(mValue * 8 > timeDataLen) {

					notifyFailure();
					return;
				}
				byte[] timesDatas = new byte[timeDataLen];
				List<ECGValueEntity> ecgValueEntityList = new ArrayList<>();
				System.arraycopy(ecgBpDatas, 4, timesDatas, 0, timesDatas.length);
				for(int i = 0; i < mValue; i++) {

					// Entry layout: quality at byte 0, a big-endian int time at bytes 1-4 and an
					// unsigned type at byte 7; bytes 5-6 are not read.
					byte newMQuality = timesDatas[i * 8 + 0];
					int time = ByteOrderUtils.readIntBigEndian(timesDatas, i * 8 + 1);
					int newType = ByteUtils.toUnsignedByte(timesDatas[i * 8 + 7]);



					ECGValueEntity ecgValueEntity = new ECGValueEntity();
					ecgValueEntity.setQuality(newMQuality);
					ecgValueEntity.setTime(time);
					ecgValueEntity.setType(newType);
					ecgValueEntityList.add(ecgValueEntity);
					Log.d("GetECGAction", "mQuality :" + newMQuality + ",time :" + time + ",type :" + newType);
				}

				ecgDate.setEcgValueEntityList(ecgValueEntityList);
			}
		}

		setResult(ecgDate);
	}

	private static boolean isInRange(int offset, int length, int total) {

		return offset >= 0 && length >= 0 && offset + length <= total;
	}

	@Override
	public void buildRequest(byte[] request) {

		request[0] = 0x43;
		request[1] = 0x24;
	}
}
