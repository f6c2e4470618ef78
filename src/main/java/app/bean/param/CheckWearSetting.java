/*
 * A single mutable on/off flag, false until setOpen is called, with a getter and a log string.
 */
package app.bean.param;

public class CheckWearSetting
{
    boolean open;

    public boolean isOpen()
    {
        return open;
    }

    public void setOpen(boolean isOpen)
    {
        this.open = isOpen;
    }

    @Override
    public String toString()
    {
        return "CheckWearSetting{" +
                "isOpen=" + open +
                '}';
    }
}
