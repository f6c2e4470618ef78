/*
 * Sends 'C', 0x00 and reports whether the reply carried the expected header and the "PR" result
 * code; isReset starts false and only parseResponse sets it.
 */
package com.zalvelio.sportwatch.ble.action.device;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 检测是复位指令
 *
 */
public class CheckResetStateAction extends BaseAction<Boolean> {
	
	private boolean isReset = false;
	
	public CheckResetStateAction() {
		setTimeoutSeconds(2);	
	}

	@Override
	protected void notifyResult() {
		setResult(isReset);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		byte[] head = new byte[4];
		System.arraycopy(bytes, 0, head, 0, 4);
		
		StringBuffer headBuffer = new StringBuffer();
		// Bytes 0–3 become text, then bytes 4–7 are added as unpadded hex: values 0 to 15 give one
		// digit and negative bytes give eight, so a header ending in 0002 means those bytes were
		// 0, 0, 0 and 2.
		headBuffer.append(new String(head));
		headBuffer.append(Integer.toHexString(bytes[4]));
		headBuffer.append(Integer.toHexString(bytes[5]));
		headBuffer.append(Integer.toHexString(bytes[6]));
		headBuffer.append(Integer.toHexString(bytes[7]));
		
		StringBuffer resultCode = new StringBuffer();
		// Bytes 8–9 hold the two-character result code.
		resultCode.append(ByteUtils.bytesToStringRange(bytes, 8, 2));
		
		BleLog.innerError("CheckS3IsResetStateAction result :" + resultCode.toString() + ", watchSb:" + headBuffer);
		
		if( ( "PR".equals(resultCode.toString()) ) && headBuffer.toString().equals("EZON0002")) {
			isReset = true;
		}
	}
	
	@Override
	public void buildRequest(byte[] bytes) {
		bytes[0] = 'C';
		bytes[1] = 0x00;	/** 复位指令 */
	}

	/**
	 * Every reply is accepted, so the decision rests entirely on parseResponse.
	 */
	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return true;
	}
}
