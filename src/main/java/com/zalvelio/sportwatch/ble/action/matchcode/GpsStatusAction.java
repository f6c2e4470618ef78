/*
 * Sends a status request and, when the reply starts with a fixed four-character ASCII tag, reports
 * whether bytes 8 and 9 read 'O' and 'N'.
 */
package com.zalvelio.sportwatch.ble.action.matchcode;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;

public class GpsStatusAction extends BaseAction<Boolean> {

	private boolean gpsOpen;
	
	public GpsStatusAction() {
		
		setResultLength(2);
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
		setResult(gpsOpen);
	}

	@Override
	public void parseResponse(byte[] data) {

		byte[] datas = new byte[4];
		System.arraycopy(data, 0, datas, 0, datas.length);
		if(new String(datas).startsWith("EZON")) {

			if(data[8] == 'O' && data[9] == 'N') {

				gpsOpen = true;
			}
		}
	}

	@Override
	public void buildRequest(byte[] request) {

		request[0] = 0x43;
		request[1] = 0x00;
	}
	
	@Override
	public void readyWrite() {
		
		super.readyWrite();
		// Resetting the flag here makes a reply without that marker report false, not a value left
		// over from an earlier run.
		gpsOpen = false;
	}
}
