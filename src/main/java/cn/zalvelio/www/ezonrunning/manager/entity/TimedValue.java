/*
 * Pairs a float value with a long time, both set only in the constructor and never changed
 * afterwards.
 */
package cn.zalvelio.www.ezonrunning.manager.entity;

/**
 * 一个带有时间的实体类
 */
public class TimedValue {
    private float value;
    private long time;

    public TimedValue(float value, long time) {
        this.value = value;
        this.time = time;
    }

    public float getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

}
