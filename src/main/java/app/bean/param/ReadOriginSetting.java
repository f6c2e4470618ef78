package app.bean.param;

/**
 * Read request for raw data from one day, starting at position. position and readCount are the only
 * fields that can change after construction.
 */
public class ReadOriginSetting
{
    private int day;
    private int position;
    private boolean onlyReadOneDay;
    private int readCount;

    public ReadOriginSetting(int day, int position, boolean onlyReadOneDay, int readCount)
    {
        this.day = day;
        this.position = position;
        this.onlyReadOneDay = onlyReadOneDay;
        this.readCount = readCount;
    }

    public int getDay()
    {
        return day;
    }

    public int getPosition()
    {
        return position;
    }

    public int getReadCount()
    {
        return readCount;
    }

    public boolean isOnlyReadOneDay()
    {
        return onlyReadOneDay;
    }

    public void setReadCount(int readCount)
    {
        this.readCount = readCount;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    @Override
    public String toString()
    {
        // readCount is left out of this string.
        return "ReadOriginSetting{" +
                "day=" + day +
                ", position=" + position +
                ", onlyReadOneDay=" + onlyReadOneDay +
                '}';
    }


}
