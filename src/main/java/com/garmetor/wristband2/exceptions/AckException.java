/*
 * Names the frame in its message, rendered with BytesUtil.toHex, so a log shows which bytes went
 * unanswered.
 */
package com.garmetor.wristband2.exceptions;

import com.garmetor.wristband2.utils.BytesUtil;

/**
 * The wristband did not acknowledge a frame after all retries.
 */
public class AckException extends Exception {

    public AckException(byte[] frame) {
        super("no ack for frame " + BytesUtil.toHex(frame));
    }
}
