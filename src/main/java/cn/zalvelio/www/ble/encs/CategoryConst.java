/*
 * Byte category IDs 1 to 5 for incoming call, missing call, QQ, SMS and Win.
 */
package cn.zalvelio.www.ble.encs;

public class CategoryConst {
	public static final byte CategoryIDIncomingCall = 1;
	public static final byte CategoryIDMissingCall = 2;
	public static final byte CategoryIDQQ = 3;
	public static final byte CategoryIDSMS = 4;
	public static final byte CategoryIDWin = 5;
}
