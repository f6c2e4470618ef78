/*
 * Builds the 20-byte re-request: a header byte, a mode byte chosen by fullSync, then the payload
 * from offset 2.
 */
package com.zalvelio.sportwatch.ble.command.sync;

public class PacketBuilder {
    public static byte[] buildPacket(boolean fullSync, byte[] data) {
        byte[] packet = new byte[20];
        packet[0] = (byte) 0x43;
        packet[1] = fullSync ? (byte) 0x03 : (byte) 0x13;
        // Payloads longer than 18 bytes overflow the packet and throw
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(data, 0, packet, 2, data.length);
        return packet;
    }
}
