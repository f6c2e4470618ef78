/*
 * Immutable reminder entry with a label, text, extra text, a count and an enabled flag, all set by
 * one constructor and read through getters.
 */
package app.bean.param;

public class RemindSetting
{
    String label;
    String text;
    String extra;
    int count;
    boolean enabled;
    boolean visible;
    /**
     * Stores all five arguments unchecked; visible is not among them and keeps its default of
     * false.
     */
    public RemindSetting(String label, String text, String extra, int count,boolean enabled
                         )
    {
        this.label = label;
        this.text = text;
        this.extra = extra;
        this.count = count;
        this.enabled = enabled;
    }

    public String getLabel()
    {
        return label;
    }

    public int getCount()
    {
        return count;
    }

 
 
	public String getExtra() {
		return extra;
	}

	public String getText() {
		return text;
	}

	public boolean isVisible() {
		return visible;
	}
 
	public boolean isEnabled() {
		return enabled;
	}
}
