/*
 * Sends a pairing code to the device and, on a confirming reply, hands the code back as the
 * result. buildRequest creates a random four-digit code on first use and reuses it afterwards.
 * parseResponse keeps a three-character reply string, and notifyResult then returns code or
 * reports failure.
 */
package com.zalvelio.sportwatch.ble.action.matchcode;

import android.text.TextUtils;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.BleLog;

public class SendMatchCodeAction extends BaseAction<String> {

	private static byte[] digits = new byte[] {
		0, 1, 2, 3, 4, 5, 6, 7, 8, 9
	};
	
	private String code;
	private String result;
	
	public SendMatchCodeAction()
    {
        setResultLength(1);
    }
	
	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return bytes[0] == 0x43;
	}
	@Override
	protected void notifyResult() {
		BleLog.info("SendMatchCodeAction notifyResult result:" + result + ",callback :" + "COK".equalsIgnoreCase(result));
		if("COK".equalsIgnoreCase(result)) {
			setResult(code);
		}
		else {
			notifyFailure();
		}
	}
	
	@Override
	public void parseResponse(byte[] bytes) {
		byte b[] = new byte[3];
		b[0] = bytes[0];
		// Byte 1 of the reply is skipped, so the string is built from bytes 0, 2 and 3 only.
		b[1] = bytes[2];
		b[2] = bytes[3];
		result = new String(b);
	}
	
	@Override
	public void buildRequest(byte[] request) {
		request[0] = 0x43;
		request[1] = 0x00;
		byte[] codeB = new byte[4];
		if(TextUtils.isEmpty(code)) {
			StringBuffer codeBuffer = new StringBuffer();
			for (int i = 0; i < 4; i++) {
				// The request carries the raw values 0-9, not ASCII digits, while code stores
				// their decimal text. For example, 3,0,7,1 gives "3071".
				byte number = digits[(int) (Math.random() * 10)];
				codeBuffer.append(number);
				codeB[i] = number;
			}
			code = codeBuffer.toString();
		}
		else {
			codeB = new byte[code.length()];
			for (int i = 0; i < code.length(); i++) {
				// Each character must be a single digit, otherwise NumberFormatException is
				// thrown.
				codeB[i] = (byte)Integer.parseInt(code.substring(i, i + 1));
			}
		}
		System.arraycopy(codeB, 0, request, 2, codeB.length);
		BleLog.info("code :" + code);
	}
}
