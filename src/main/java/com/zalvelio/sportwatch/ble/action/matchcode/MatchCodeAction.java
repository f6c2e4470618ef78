/*
 * Sends a pairing request that carries a four-digit match code, and returns the code when the
 * watch answers with status byte 0x43; any other status is reported as failure.
 */
package com.zalvelio.sportwatch.ble.action.matchcode;

import android.text.TextUtils;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.BleLog;

/**
 * 对码action
 */
public class MatchCodeAction extends BaseAction<String> {

	/**对码的code,随机4个数字*/
	private String matchCode;
	
	/**
	 * Digits 0-9 stored as raw byte values, not as ASCII characters.
	 */
	private static byte[] charCode = {0,1,2,3,4,5,6,7,8,9};
	/**对码结果码*/
	private byte resultCode;

	public MatchCodeAction() {

		setResultLength(1);
	}

	@Override
	public boolean isValidResultCode(byte[] data) {

		return data[0] == 0x43;
	}

	@Override
	protected void notifyResult() {
		
		BleLog.info("Send712MatchCodeAction notifyResult result:" + resultCode + ",callback :" + (0x43 == resultCode));
		if(0x43 == resultCode) setResult(matchCode);
		else notifyFailure();
	}

	@Override
	public void parseResponse(byte[] data) {

		resultCode = data[0];
	}

	@Override
	public void buildRequest(byte[] request) {

		request[0] = 0x43;
		request[1] = 0x00;
		
		byte[] code = new byte[4];
		// A code is generated only once and reused on later builds, so a retry sends the same
		// digits.
		if(TextUtils.isEmpty(matchCode)) {		

			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < code.length; i++) {

				// Each digit goes into the request as its numeric value; for example, code 4071
				// becomes bytes 4, 0, 7 and 1 at offsets 2-5.
				byte val = charCode[(int)(Math.random() * 10)];
				sb.append(val);
				code[i] = val;
			}
			matchCode = sb.toString();
		}else {

			code = new byte[matchCode.length()];
			for(int i = 0; i < matchCode.length(); i++) {

				code[i] = (byte)(Integer.parseInt(matchCode.substring(i, i + 1)));
			}
		}
		System.arraycopy(code, 0, request, 2, code.length);
		BleLog.info("code :" + matchCode);
	}
}
