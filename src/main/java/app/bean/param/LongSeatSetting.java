/*
 * Immutable time window given as start and end hour and minute, plus a threshold and an on/off
 * flag, all read through getters.
 */
package app.bean.param;

public class LongSeatSetting
{
    boolean open;
    //开始时分
    int startHour;
    int startMinute;
    //结束时分
    int endHour;
    int endMinute;
    //阈值
    int threshold;

    /**
     * Order is start hour, start minute, end hour, end minute, threshold, open. No range checks
     * are made, so values such as 25 or 61 are stored as given, and an end before the start is
     * kept unchanged.
     */
    public LongSeatSetting(int startHour, int startMiute, int endHour, int endMinute, int tresouce, boolean open)
    {
        this.startHour = startHour;
        this.startMinute = startMiute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.threshold = tresouce;
        this.open = open;
    }

    public int getEndHour()
    {
        return endHour;
    }

    public int getEndMinute()
    {
        return endMinute;
    }

    public int getStartHour()
    {
        return startHour;
    }

    public int getStartMinute()
    {
        return startMinute;
    }

    public int getThreshold()
    {
        return threshold;
    }

    public boolean isOpen()
    {
        return open;
    }

    @Override
    public String toString()
    {
        // The log text labels the start minute startMiute.
        return "LongSeatSetting{" +
                "startHour=" + startHour +
                ", startMiute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", threshold=" + threshold +
                ", isOpen=" + open +
                '}';
    }
}
