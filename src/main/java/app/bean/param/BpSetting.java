/*
 * Setting with a private-mode flag and high and low values fixed at construction, plus an enabled
 * flag that can change afterwards.
 */
package app.bean.param;

public class BpSetting
{
    boolean openPrivateModel;
    int high;
    int low;
    /**
     * Starts false and is not a constructor argument, so callers must call setEnabled; toString
     * leaves it out.
     */
    boolean enabled = false;
    public BpSetting(boolean openPrivateModel, int high, int low)
    {
        this.openPrivateModel = openPrivateModel;
        // high and low are stored without checking that high exceeds low.
        this.high = high;
        this.low = low;
    }

    public int getHigh()
    {
        return high;
    }

    public int getLow()
    {
        return low;
    }

    public boolean isOpenPrivateModel()
    {
        return openPrivateModel;
    }
	
	public boolean isEnabled() {
		return enabled;
    }
 
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
    }

    @Override
    public String toString()
    {
        return "BpSetting{" +
                "isOpenPrivateModel=" + openPrivateModel +
                ", high=" + high +
                ", low=" + low +
                '}';
    }
}
