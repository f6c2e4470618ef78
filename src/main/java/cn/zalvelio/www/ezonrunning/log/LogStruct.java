/*
 * Plain holder for one connection event: its time, device name and status code, all set by the
 * constructor.
 */
package cn.zalvelio.www.ezonrunning.log;

public class LogStruct {
    public long time;
    public String deviceName;
    public int status;

    public LogStruct(long time, String deviceName, int status) {
        this.time = time;
        this.deviceName = deviceName;
        this.status = status;
    }
}
