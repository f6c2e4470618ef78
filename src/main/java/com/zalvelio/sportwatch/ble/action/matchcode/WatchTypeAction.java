/*
 * Sends the same status request as the watch-code query, with an optional force flag, and decodes
 * the reply into a WatchTypeHolder. The holder gets the identification code, the GPS on/off state
 * and the watch type.
 */
package com.zalvelio.sportwatch.ble.action.matchcode;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.protocol.action.entity.WatchTypeHolder;

public class WatchTypeAction extends BaseAction<WatchTypeHolder> {

	private WatchTypeHolder watchType = new WatchTypeHolder();
	/**为true时请求中带上强制标记*/
	private boolean forceFlag = false;
	
	public WatchTypeAction() {
		
		setResultLength(2);
	}
	public WatchTypeAction(boolean forceFlag) {
		setResultLength(2);
		this.forceFlag = forceFlag;
	}
	@Override
	public boolean isValidResultCode(byte[] data) {
		
		boolean valid = false;
		byte[] datas = new byte[4];
		System.arraycopy(data, 0, datas, 0, datas.length);
		valid = new String(datas).startsWith("EZON");

		return valid;
	}

	@Override
	protected void notifyResult() {
		setResult(watchType);
	}

	@Override
	public void parseResponse(byte[] data) {

		byte[] datas = new byte[4];
		System.arraycopy(data, 0, datas, 0, datas.length);
		StringBuffer sb = new StringBuffer();
		// Builds the same code string as WatchCodeAction: the tag characters, then bytes 4-7 in
		// unpadded hex.
		sb.append(new String(datas)).append(Integer.toHexString(data[4])).append(Integer.toHexString(data[5])).append(Integer.toHexString(data[6])).append(Integer.toHexString(data[7]));
		watchType.setWatchCode(sb.toString());
		if(data[8] == 'O' && data[9] == 'N') {

			watchType.setGpsOpen(true);
		}else {

			watchType.setGpsOpen(false);
		}
		// Byte 10 equal to 'C' selects the newer type, and any other value, zero included, falls
		// back to the old type.
		if(data[10] == 'C') {

			watchType.setType(WatchTypeHolder.TYPE_NEW_C);
		}else {

			watchType.setType(WatchTypeHolder.TYPE_OLD);
		}
	}

	@Override
	public void buildRequest(byte[] request) {

		request[0] = 0x43;
		request[1] = 0x00;
		if(forceFlag) {

			// The force flag is carried as a 1 in byte 7; this method leaves bytes 2-6 untouched.
			request[7] = 1;
		}
	}
}
