/*
 * Immutable request holding a day, a read count and a one-day-only flag; unlike ReadOriginSetting,
 * it has no position.
 */
package app.bean.param;

public class ReadOriginDaySetting
{
    private int day;
    private int readCount;
    private boolean onlyReadOneDay;

    /**
     * Argument order is day, flag, count, which differs from ReadOriginSetting's order of day,
     * position, flag, count.
     */
    public ReadOriginDaySetting(int day, boolean onlyReadOneDay, int readCount)
    {
        this.day = day;
        this.readCount = readCount;
        this.onlyReadOneDay = onlyReadOneDay;
    }

    public int getDay()
    {
        return day;
    }

    public int getReadCount()
    {
        return readCount;
    }

    public boolean isOnlyReadOneDay()
    {
        return onlyReadOneDay;
    }

    @Override
    public String toString()
    {
        return "ReadOriginSetting{" +
                ", onlyReadOneDay=" + onlyReadOneDay +
                '}';
    }
}
