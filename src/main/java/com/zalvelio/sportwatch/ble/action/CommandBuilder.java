/*
 * Wraps a payload in a 20-byte command after two fixed header bytes; unused bytes stay zero.
 */
package com.zalvelio.sportwatch.ble.action;

/**
 * 命令构建
 * 
 */
public class CommandBuilder {

	public static byte[] buildCommand(byte[] data) {
		byte[] command = new byte[20];
		command[0] = (byte) 0x43;
		command[1] = (byte) 0x03;
		System.arraycopy(data, 0, command, 2, data.length);
		return command;
	}
}
