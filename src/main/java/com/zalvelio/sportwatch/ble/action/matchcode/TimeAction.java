/*
 * Reads the watch's clock. parseResponse turns six reply bytes into a zero-padded digit string and
 * reads a little-endian timezone, storing both in the TimeHolder that notifyResult returns.
 */
package com.zalvelio.sportwatch.ble.action.matchcode;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.protocol.action.entity.TimeHolder;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 获取手表的时间
 *
 */

public class TimeAction extends BaseAction<TimeHolder>{
	
	private TimeHolder timeHolder = new TimeHolder();
	
	public TimeAction() {
	}
	

	@Override
	public boolean isValidResultCode(byte[] data) {
		
		return true;
	}

	@Override
	protected void notifyResult() {
		
		setResult(timeHolder);
	}

	@Override
	public void parseResponse(byte[] data) {
		
		try {
			StringBuffer sb = new StringBuffer();
			// Bytes 3-8 each add their decimal value, padded to two digits, so 24 and 5 give
			// "2405"; any byte of 0xAA or above marks the time as not normal and stops parsing.
			for(int i = 3; i < 9; i++) {
				
				int val = ByteUtils.toByte(data[i]) & 0xFF;
				if(val < 10) sb.append("0");
				if(val >= 0xAA) {
					timeHolder.setTimeNor(false);
					return;
				}
				sb.append(val);
			}
			short timezone = ByteOrderUtils.readShortLittleEndian(data, 9);
			BleLog.innerInfo("sb :" + sb.toString() + ", timezone :" + timezone);
			
			timeHolder.setTimeNor(true);
			timeHolder.setTimeZone(timezone);
			timeHolder.setTime(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
			timeHolder.setTimeNor(false);
		}
	}

	@Override
	public void buildRequest(byte[] request) {
		
		request[0] = 0x52;
		request[1] = 0x54;
	}
}
