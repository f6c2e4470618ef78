/*
 * Immutable on/off flag, start and end DateTime and an integer level, fixed at construction and
 * read through getters.
 */
package app.bean.param;

import com.veepoo.protocol.model.datas.DateTime;

public class NightTurnWristSetting
{
    boolean open;
    /**
     * Stored by reference without a copy, so if the caller later changes the same DateTime, the
     * getters return the changed object.
     */
    DateTime startTime;
    DateTime endTime;
    int level;

    public NightTurnWristSetting(boolean open, DateTime startTime, DateTime endTime, int level)
    {
        this.open = open;
        this.startTime = startTime;
        this.endTime = endTime;
        // level is stored unchecked.
        this.level = level;
    }

    public DateTime getEndTime()
    {
        return endTime;
    }

    public int getLevel()
    {
        return level;
    }

    public DateTime getStartTime()
    {
        return startTime;
    }

    public boolean isOpen()
    {
        return open;
    }

    @Override
    public String toString()
    {
        return "NightTurnWristSetting{" +
                "isOpen=" + open +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", level=" + level +
                '}';
    }
}
