/*
 * Sends a new communication address and a flag to the device, then reports success. buildRequest
 * packs both into a seven-byte request, and parseResponse sets ok only when the reply begins with
 * the four characters ABOK.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 设备应用通讯地址更改
 */
public class SetAddressAction extends BaseAction<Boolean> {
	
	private String address;
	private boolean flag;
	private boolean ok = false;
	
	private SetAddressAction() {
		
	}
	
	public static SetAddressAction create(boolean flag,String address){
		SetAddressAction action = new SetAddressAction();
		action.address = address;
		action.flag = flag;
		return action;
	}
	
	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return ByteUtils.bytesToAsciiLimited(bytes,4).equals("ABOK");
	}

	@Override
	protected void notifyResult() {
		setResult(ok);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		if (ByteUtils.bytesToAsciiLimited(bytes,4).equals("ABOK")) {
			ok = true;
		}
	}

	@Override
	public void buildRequest(byte[] bytes) {
		bytes[0] = 0x41;
		bytes[1] = 0x42;
		// address must hold at least four colon-separated integers. For example, "12:34:56:78"
		// fills bytes 2-5 from 12, 34, 56 and 78 through toByte. Fewer parts throw
		// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
		bytes[2] = ByteUtils.toByte(Integer.parseInt(address.split(":")[0]));
		bytes[3] = ByteUtils.toByte(Integer.parseInt(address.split(":")[1]));
		bytes[4] = ByteUtils.toByte(Integer.parseInt(address.split(":")[2]));
		bytes[5] = ByteUtils.toByte(Integer.parseInt(address.split(":")[3]));
		// flag picks one of two fixed marker bytes for byte 6.
		bytes[6] = flag ? ((byte) 0x45) : ((byte) 0x44);
	}
}
