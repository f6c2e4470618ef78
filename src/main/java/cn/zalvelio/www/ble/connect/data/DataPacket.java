/*
 * Holds a received byte payload, plus completion and length fields that callers set.
 */
package cn.zalvelio.www.ble.connect.data;

public class DataPacket {
    public DataPacket(byte[] value) {
        this.payload = value;
    }

    public boolean complete;
    public int length;

    public byte[] payload;
}
