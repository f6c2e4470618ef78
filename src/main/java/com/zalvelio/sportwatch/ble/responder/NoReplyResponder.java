/*
 * Answers a matched incoming packet by calling CommandReceiver.findPhone and returns null, so
 * nothing is sent back.
 */
package com.zalvelio.sportwatch.ble.responder;

import com.zalvelio.sportwatch.ble.service.CommandReceiver;

/**
 * 处理无需回复的手表指令
 */
public class NoReplyResponder implements Responder{

    @Override
    public byte[][] respond(byte[] sourceData) {
        CommandReceiver.findPhone();
        // The dispatcher still treats the packet as consumed even though the reply is null.
        return null;
    }
}
