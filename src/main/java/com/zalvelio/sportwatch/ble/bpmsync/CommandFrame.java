/*
 * Puts up to 18 data bytes into a zero-filled 20-byte frame that starts with 0x43 0x23; longer
 * data makes arraycopy throw.
 */
package com.zalvelio.sportwatch.ble.bpmsync;

public class CommandFrame {
	/**
	 * Builds a 20-byte "C#" frame with the given data copied in after the two header bytes.
	 */
	public static byte[] buildFrame(byte[] data) {
		byte[] src = new byte[20];

		src[0] = (byte) 0x43;
		src[1] = (byte) 0x23;

		System.arraycopy(data, 0, src, 2, data.length);
		return src;
	}
}
