/*
 * Wraps a byte array in a Serializable object, storing the array itself without copying it.
 */
package cn.zalvelio.www.ble.connect.data;

import java.io.Serializable;

public class DataStruct implements Serializable {
    public DataStruct(byte[] data) {
        this.data = data;
    }

    public byte[] data;
}
