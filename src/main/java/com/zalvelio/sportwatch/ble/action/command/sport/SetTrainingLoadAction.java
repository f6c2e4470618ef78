/*
 * Sends the AGPS data header with sub-command 0x31 through AgpsHeaderAction; create is the only
 * way to build one.
 */
package com.zalvelio.sportwatch.ble.action.command.sport;

/**
 * 写入 AGPS 同步头（时间、包数、总长度、CRC），子命令 0x31
 */
public class SetTrainingLoadAction extends AgpsHeaderAction {

	private SetTrainingLoadAction(int time, int packageNum, int length, int crc16) {
		super((byte) 0x31, time, packageNum, length, crc16);
	}

	public static SetTrainingLoadAction create(int time, int packageNum, int length, int crc16) {
		return new SetTrainingLoadAction(time, packageNum, length, crc16);
	}
}
