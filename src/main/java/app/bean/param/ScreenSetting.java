/*
 * Screen setting with a start and end time of day, two level values, an auto mode and a maximum
 * level. The two constructors differ only in whether auto is given. After construction, auto and
 * maxLevel are the only fields that can change.
 */
package app.bean.param;

public class ScreenSetting
{
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int level;
    private int otherLevel;
    private int auto = 0;//默认为0
    /**
     * Starts at 4 and is changed only by setMaxLevel; level and otherLevel are not checked against
     * it here.
     */
    private int maxLevel = 4;
    /**
     * Leaves auto at 0, so it matches calling the seven-argument form with auto set to 0.
     */
    public ScreenSetting(int startHour, int startMinute, int endHour, int endMinute, int level, int otherLevel)
    {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.level = level;
        this.otherLevel = otherLevel;
    }

    public ScreenSetting(int startHour, int startMinute, int endHour, int endMinute, int level, int otherLevel, int auto)
    {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.level = level;
        this.otherLevel = otherLevel;
        this.auto = auto;
    }

    public int getAuto()
    {
        return auto;
    }

    public int getEndHour()
    {
        return endHour;
    }

    public int getEndMinute()
    {
        return endMinute;
    }

    public int getLevel()
    {
        return level;
    }

    public int getOtherLevel()
    {
        return otherLevel;
    }

    public int getStartHour()
    {
        return startHour;
    }

    public int getStartMinute()
    {
        return startMinute;
    }

    public void setAuto(int auto)
    {
        this.auto = auto;
    }

    public void setMaxLevel(int maxLevel)
    {
        this.maxLevel = maxLevel;
    }

    @Override
    public String toString()
    {
        // The log text labels otherLevel as otherLeverl, and this is the only place maxLevel is
        // read.
        return "ScreenSetting{" +
                "startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", level=" + level +
                ", otherLeverl=" + otherLevel +
                ", auto=" + auto +
                ", maxLevel=" + maxLevel +
                '}';
    }
}
