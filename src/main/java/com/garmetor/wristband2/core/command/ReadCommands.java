/*
 * Pairs each block read with its command id, the key to send the request on and the key that its
 * replies arrive on. A caller can then match incoming packets by the reply key.
 */
package com.garmetor.wristband2.core.command;

import com.garmetor.wristband2.queue.WristbandOperations;

/**
 * Requests that the device answers with a run of data blocks. Each block comes as a packet with
 * the command's reply key and the payload [block index (16 bit), block count (16 bit), data...].
 */
public class ReadCommands {

    /** Health records of one type (SyncDataRaw types). */
    public static final Command SYNC_DATA = new Command(WristbandOperations.CODE_5_E1, WristbandOperations.CODE_88_o1, WristbandOperations.CODE_89_p1);
    /** The contact list stored on the device. */
    public static final Command CONTACTS = new Command(WristbandOperations.CODE_6_F1, WristbandOperations.CODE_48_I0, WristbandOperations.CODE_53_J0);

    /**
     * The three ids are fixed at construction and only read back, so the shared static instances
     * above never change after class initialisation.
     */
    public static class Command {
        private final byte cmdId;
        private final byte requestKeyId;
        private final byte replyKeyId;

        public Command(byte cmdId, byte requestKeyId, byte replyKeyId) {
            this.cmdId = cmdId;
            this.requestKeyId = requestKeyId;
            this.replyKeyId = replyKeyId;
        }

        public byte getCmdId() {
            return cmdId;
        }

        public byte getRequestKeyId() {
            return requestKeyId;
        }

        public byte getReplyKeyId() {
            return replyKeyId;
        }
    }
}
