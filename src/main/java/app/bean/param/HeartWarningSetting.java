/*
 * Immutable heart-rate warning limits with an on/off flag, readable through getters.
 */
package app.bean.param;

public class HeartWarningSetting
{
    boolean open;
    int heartHigh;
    int heartLow;

    /**
     * Argument order is high, low, then open; values are stored without checking that high exceeds
     * low.
     */
    public HeartWarningSetting(int heartHigh, int heartLow, boolean open)
    {
        this.heartHigh = heartHigh;
        this.heartLow = heartLow;
        this.open = open;
    }

    public int getHeartHigh()
    {
        return heartHigh;
    }

    public int getHeartLow()
    {
        return heartLow;
    }

    public boolean isOpen()
    {
        return open;
    }

    @Override
    public String toString()
    {
        // The log text is tagged HeartWaringSetting.
        return "HeartWaringSetting{" +
                "isOpen=" + open +
                ", heartHigh=" + heartHigh +
                ", heartLow=" + heartLow +
                '}';
    }
}
