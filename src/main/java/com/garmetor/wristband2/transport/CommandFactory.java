/*
 * Parses incoming link-layer chunks into frames, and builds outgoing data frames and acks. A
 * parser instance keeps the current frame's header fields and payload buffer across calls. So
 * parseStart must see a frame's first chunk before any parseContinue for it, and the getters are
 * read after a final result. Acks end at the header; a data frame is complete only once its
 * declared length has arrived and its CRC has been checked.
 */
package com.garmetor.wristband2.transport;

/**
 * Frames of the link layer. Each frame starts with an 8-byte header:
 * magic 0xAB | flags (0x10 ack, 0x20 error) | payload length (16 bit) | CRC-16 of the payload
 * (16 bit) | sequence (16 bit), all big-endian, followed by the payload (a CmdPacket). An ack is a
 * bare header with the acked sequence. A frame longer than one BLE write arrives in several chunks:
 * parseStart reads the chunk with the header, parseContinue each later one.
 */
public class CommandFactory {

    public static final int HEADER_LENGTH = 8;
    public static final byte MAGIC = (byte) 0xAB;
    private static final int FLAG_ACK = 0x10;
    private static final int FLAG_ERROR = 0x20;

    /** The frame needs more chunks. */
    public static final int RESULT_INCOMPLETE = 0;
    /** An ack with the error flag. */
    public static final int RESULT_ACK_ERROR = 1;
    /** An ack. */
    public static final int RESULT_ACK = 2;
    /** A whole data frame whose payload matches its CRC. */
    public static final int RESULT_COMPLETE = 3;
    /** A whole data frame whose payload does not match its CRC. */
    public static final int RESULT_CRC_ERROR = 256;
    /** The chunk does not start a frame. */
    public static final int RESULT_NOT_FRAME = 257;
    /** The chunks hold more bytes than the header declares. */
    public static final int RESULT_LENGTH_ERROR = 258;

    /**
     * Header fields of the frame being parsed, kept until the next parseStart.
     */
    private int sequence;
    private int payloadLength;
    private int crc;
    /**
     * Sized to the declared payload length for each data frame; received counts the bytes copied
     * into it so far.
     */
    private byte[] payload = new byte[0];
    private int received;

    public int parseStart(byte[] data) {
        // Reset first, so a frame abandoned midway does not carry its count into the next one.
        received = 0;
        if (data.length < HEADER_LENGTH || data[0] != MAGIC) {
            return RESULT_NOT_FRAME;
        }
        int flags = data[1] & 0xFF;
        // Big-endian 16-bit fields: bytes 0x01 0x2C give a payload length of 300.
        payloadLength = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        crc = ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
        sequence = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
        // An ack returns before the payload buffer is replaced, so getPayload still returns the
        // last data frame's payload.
        if ((flags & FLAG_ACK) != 0) {
            return (flags & FLAG_ERROR) != 0 ? RESULT_ACK_ERROR : RESULT_ACK;
        }
        payload = new byte[payloadLength];
        // The header chunk's bytes after offset 8 are the start of the payload.
        return append(data, HEADER_LENGTH);
    }

    public int parseContinue(byte[] data) {
        return append(data, 0);
    }

    private int append(byte[] data, int offset) {
        int length = data.length - offset;
        // Checked before copying, so a chunk that would overrun the buffer is rejected whole and
        // nothing is written.
        if (received + length > payloadLength) {
            return RESULT_LENGTH_ERROR;
        }
        System.arraycopy(data, offset, payload, received, length);
        received += length;
        // For a declared length of 30, a 20-byte first chunk adds 12 bytes (INCOMPLETE); an
        // 18-byte second chunk brings received to 30, and the CRC is checked.
        if (received < payloadLength) {
            return RESULT_INCOMPLETE;
        }
        return crc16(payload) == crc ? RESULT_COMPLETE : RESULT_CRC_ERROR;
    }

    public int getSequence() {
        return sequence;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * An ack of sequence; error marks a frame that could not be taken (bad CRC, length or a
     * timeout).
     */
    public static byte[] buildAck(boolean error, int sequence) {
        // The length and CRC bytes stay 0 because an ack has no payload; only the flags and
        // sequence carry meaning.
        byte[] ack = new byte[HEADER_LENGTH];
        ack[0] = MAGIC;
        ack[1] = (byte) (FLAG_ACK | (error ? FLAG_ERROR : 0));
        // Only the low 16 bits of the sequence are written: 0x1234 becomes 0x12 then 0x34.
        ack[6] = (byte) (sequence >> 8);
        ack[7] = (byte) sequence;
        return ack;
    }

    public static byte[] buildDataFrame(byte[] payload, int sequence) {
        // Flags stay 0, which marks a data frame. The length is stored in 16 bits, and the CRC
        // covers the payload alone.
        byte[] frame = new byte[HEADER_LENGTH + payload.length];
        int crc = crc16(payload);
        frame[0] = MAGIC;
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = (byte) payload.length;
        frame[4] = (byte) (crc >> 8);
        frame[5] = (byte) crc;
        frame[6] = (byte) (sequence >> 8);
        frame[7] = (byte) sequence;
        System.arraycopy(payload, 0, frame, HEADER_LENGTH, payload.length);
        return frame;
    }

    /**
     * CRC-16/CCITT-FALSE (polynomial 0x1021, initial value 0xFFFF).
     */
    public static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            // Each byte is XORed into the high half of the register and then shifted out bit by
            // bit, XORing in the polynomial whenever bit 15 was set.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // Bits shifted above bit 15 never affect the lower 16, so masking once at the end gives
        // the same result as masking at every step.
        return crc & 0xFFFF;
    }
}
