/*
 * Wraps up to 18 payload bytes into a 20-byte packet headed by 'C' and 0x06, leaving unused bytes
 * zero.
 */
package com.zalvelio.sportwatch.ble.action;

public class CheckinPacketBuilder {
	
	public static byte[] buildPacket(byte[] data) {
		byte[] packet = new byte[20];
		packet[0] = 'C';
		packet[1] = 0x06;
		System.arraycopy(data, 0, packet, 2, data.length);
		return packet;
	}
}
