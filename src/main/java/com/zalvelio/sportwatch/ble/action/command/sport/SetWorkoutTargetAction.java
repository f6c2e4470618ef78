/*
 * Sends the AGPS Cal header with sub-command 0x34 through AgpsHeaderAction; the Cal time given to
 * create goes into the header's time field.
 */
package com.zalvelio.sportwatch.ble.action.command.sport;

/**
 * 写入 AGPS Cal 同步头（时间、包数、总长度、CRC），子命令 0x34
 */
public class SetWorkoutTargetAction extends AgpsHeaderAction {

	private SetWorkoutTargetAction(int time, int packageNum, int length, int crc16) {
		super((byte) 0x34, time, packageNum, length, crc16);
	}

	public static SetWorkoutTargetAction create(int calTime, int packageNum, int length, int crc16) {
		return new SetWorkoutTargetAction(calTime, packageNum, length, crc16);
	}
}
