/*
 * Truncates the value to int and formats it with PaceUtils.formatTime, passing false first.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

public class UtilIntFormatter implements ValueFormatter {

    @Override
    public String format(float value) {

        return PaceUtils.formatTime(false, (int) value);
    }
}
