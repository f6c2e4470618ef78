/*
 * Converts the value t to 3600 / (t / OFFSET) as an int before formatting; with OFFSET 1, t 12
 * gives 300, while t 0 gives Integer.MAX_VALUE.
 */
package cn.zalvelio.www.ezonrunning.view.dataset;

import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

public class PaceFormatter implements IDataFormat {
    public static final float OFFSET;

    static {
        OFFSET = 1f;
    }

    @Override
    public String format(float t) {
        int pace = (int) (3600f / (t / OFFSET));
        return PaceUtils.formatPaceString(pace, true, true);
    }
}
