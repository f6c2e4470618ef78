/*
 * Answers a matched incoming packet by calling CommandReceiver.takePhoto and replying with the
 * ASCII bytes of "TAKEPHOTOSOK", which the dispatcher then sends.
 */
package com.zalvelio.sportwatch.ble.responder;

import com.zalvelio.sportwatch.ble.service.CommandReceiver;

/**
 * 响应手表的拍照指令
 */
public class TakePhotoResponder  implements Responder{

    @Override
    public byte[][] respond(byte[] sourceData) {
        CommandReceiver.takePhoto();
        // The array length of 12 matches the reply text exactly, and each char is narrowed to one
        // byte.
        byte[] data = new byte[12];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) "TAKEPHOTOSOK".charAt(i);
        }
        return new byte[][]{data};
    }
}
