/*
 * Truncates the value to an int and formats it as time via PaceUtils.formatTime.
 */
package cn.zalvelio.www.ezonrunning.view.dataset;

import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

public class HourFormatter implements IDataFormat {
    @Override
    public String format(float t) {
        return PaceUtils.formatTime(false, (int) t);
    }
}
