/*
 * Splits a command payload into a command id, a version nibble and a run of key packets, and
 * builds such payloads from key bytes that are already encoded. Parsing hands each remaining tail
 * of the input to KeyPacket.parse and steps past each parsed packet, so both classes must agree on
 * the key header size.
 */
package com.garmetor.wristband2.transport;

import java.util.ArrayList;
import java.util.List;

public class CmdPacket {

    private static final String TAG = "CmdPacket";
    private static final boolean DEBUG = false;

    // cmdId(8bit) | version(4bit) | unused(4bit) | key packets
    private static final int PROTOCOL_VERSION = 0x00;
    private static final int HEADER_LENGTH = 2;

    private byte cmdId;
    private int version;

    private List<KeyPacket> keyPackets;

    private CmdPacket() {
    }

    /**
     * Returns null only when the two header bytes are missing. Otherwise the key list may be
     * empty, and parsing stops silently at the first tail that is not a whole key packet.
     */
    public static CmdPacket parse(final byte[] data) {
        if (data.length < HEADER_LENGTH) {
            return null;
        }

        final CmdPacket cmdPacket = new CmdPacket();
        cmdPacket.cmdId = data[0];
        cmdPacket.version = (data[1] >> 4) & 0xf;

        cmdPacket.keyPackets = new ArrayList<>();
        int length = data.length - HEADER_LENGTH;
        do {
            byte[] kp = new byte[length];
            System.arraycopy(data, data.length - length, kp, 0, kp.length);

            final KeyPacket keyPacket = KeyPacket.parse(kp);

            if (keyPacket == null) {
                break;
            }

            cmdPacket.keyPackets.add(keyPacket);

            // HEADER_LENGTH + 1 is 3, the key header size. For example, 10 bytes after the header
            // with a first payload of 4 leave 3 bytes for the next pass.
            length -= HEADER_LENGTH + 1 + keyPacket.getPayloadLength();
        } while (length > 0);

        return cmdPacket;
    }

    public static byte[] encode(byte id, byte[] encodedKeys) {
        byte[] frameBuff = new byte[encodedKeys.length + HEADER_LENGTH];

        frameBuff[0] = id;
        frameBuff[1] = (byte) ((getProtocolVersion() << 4) & 0xff);

        System.arraycopy(encodedKeys, 0, frameBuff, HEADER_LENGTH, encodedKeys.length);

        return frameBuff;
    }

    public static int getProtocolVersion() {
        return PROTOCOL_VERSION;
    }

    public byte getCmdId() {
        return cmdId;
    }

    public void setCmdId(byte cmdId) {
        this.cmdId = cmdId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setKeyPackets(List<KeyPacket> keyPackets) {
        this.keyPackets = keyPackets;
    }

    public List<KeyPacket> getKeyPackets() {
        return keyPackets;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "cmdId: " + cmdId + ", version: " + version;
    }
}
