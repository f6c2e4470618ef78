/*
 * Encodes and decodes one key entry: a key byte, a payload length spread over two bytes of which
 * only 9 bits are kept, and the payload itself.
 */
package com.garmetor.wristband2.transport;

public class KeyPacket {

    private static final String TAG = "KeyPacket";
    private static final boolean DEBUG = false;

    // key(8bit) | payload length(16bit, 9 bits used) | payload
    public static final int HEADER_LENGTH = 3;

    private byte keyId;
    private int payloadLength;
    private byte[] keyData;

    private KeyPacket() {
    }

    /**
     * A null value encodes as a bare header with length 0. A 300-byte value gives the length bytes
     * 0x01 and 0x2C.
     */
    public static byte[] encode(byte key, byte[] value) {
        byte[] frameBuff;

        if (value != null) {
            frameBuff = new byte[HEADER_LENGTH + value.length];

            System.arraycopy(value, 0, frameBuff, HEADER_LENGTH, value.length);

            frameBuff[0] = key;
            frameBuff[1] = (byte) ((value.length >> 8) & 0x01);
            frameBuff[2] = (byte) (value.length & 0xff);
        } else {
            frameBuff = new byte[]{key, 0x0, 0x0};
        }

        return frameBuff;
    }

    /**
     * Returns null when the header or the declared payload is incomplete. Bytes past the payload
     * are ignored, which lets CmdPacket pass the whole remaining tail. Only the lowest bit of the
     * second byte counts toward the length, so lengths run from 0 to 511, and a zero length yields
     * an empty array rather than null.
     */
    public static KeyPacket parse(byte[] data) {
        final int headLength = HEADER_LENGTH;
        if (data.length < headLength) {
            return null;
        }

        final KeyPacket keyPacket = new KeyPacket();
        keyPacket.keyId = data[0];
        keyPacket.payloadLength = (data[1] << 8) & 0x100 | (data[2] & 0xff);

        if (data.length < headLength + keyPacket.payloadLength) {
            return null;
        }

        keyPacket.keyData = new byte[keyPacket.payloadLength];
        System.arraycopy(data, headLength, keyPacket.keyData, 0, keyPacket.payloadLength);

        return keyPacket;
    }

    public byte getKeyId() {
        return keyId;
    }

    public void setKeyId(byte keyId) {
        this.keyId = keyId;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    @Override
    public String toString() {
        return "key: " + keyId + ", payloadLength: " + payloadLength;
    }
}
