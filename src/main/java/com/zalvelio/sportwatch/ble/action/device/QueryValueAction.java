/*
 * Sends 'C', 0x40 and returns the big-endian int in bytes 2–5 of the reply; only replies that
 * start with those same two bytes are accepted.
 */
package com.zalvelio.sportwatch.ble.action.device;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;

/**
 * 查询设备数值
 *
 */
public class QueryValueAction extends BaseAction<Integer> {
	
	private int value;
	
	private QueryValueAction() {
	}

	public static QueryValueAction create() {
		return new QueryValueAction();
	}
	
	@Override
	public boolean isValidResultCode(byte[] bytes) {
		if( bytes[0] == 'C' && bytes[1] == 0x40)
			return true;
		return false;
	}

	@Override
	protected void notifyResult() {
		setResult(value);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		value = ByteOrderUtils.readIntBigEndian(bytes, 2);		
	}
	
	@Override
	public void buildRequest(byte[] bytes) {
		bytes[0] = 'C';
		bytes[1] = 0x40;			
	}

}
