/*
 * Builds the block read with null request data, so the request carries the command's request key
 * and no type byte.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.core.command.ReadCommands;
import com.garmetor.wristband2.transport.TransportLayer;

/**
 * Like ReadDataBlocksOperation, but the request names no type, so the device sends all its blocks.
 */
class ReadAllDataBlocksOperation extends ReadDataBlocksOperation {

    ReadAllDataBlocksOperation(TransportLayer wristband, ReadCommands.Command what) {
        super(wristband, (byte[]) null, what);
    }
}
