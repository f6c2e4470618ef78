/*
 * Asks the device to delete its stored records. The request is the three ASCII bytes DRF, and done
 * becomes true only when the reply echoes DRF followed by a zero status byte.
 */
package com.zalvelio.sportwatch.ble.parser.action.rope;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 删除手表运动数据
 */
public class ResetRecordsAction extends BaseAction<Boolean> {

	private boolean done;
	
	private ResetRecordsAction() {

	}
	public static ResetRecordsAction create(){
		return new ResetRecordsAction();
	}
	
	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return ByteUtils.bytesToAsciiLimited(bytes, 3).equals("DRF") && bytes[3] == 0;
	}

	@Override
	protected void notifyResult() {
		setResult(done);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		if (ByteUtils.bytesToAsciiLimited(bytes,3).equals("DRF")) {
			if(bytes[3] == 0){
				done = true;
			}
		}
	}

	@Override
	public void buildRequest(byte[] bytes) {
		byte[] bs= "DRF".getBytes();
		// Copies exactly three bytes and leaves the rest of the buffer as given.
		System.arraycopy(bs, 0, bytes, 0, 3);
	}
}
