/*
 * Wraps one call-log row; only the number given to setNumber is stored and can be read back
 * through getNumber.
 */
package cn.zalvelio.www.ble.encs.entity;

public class CallLogEntry {
    String number;

    public String getNumber() {
        return number;
    }

    public void setDate(long date) {
    }

    public void setDuration(long duration) {
    }

    public void setName(String name) {
    }

    public void setNew(int isNew) {
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(int type) {
    }
}
