/*
 * Formats every value through PaceUtils.formatPaceString with both boolean arguments true,
 * returning the text that utility builds.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

public class DistanceFormatter implements ValueFormatter {

    private boolean logValues = false;

    public DistanceFormatter() {
        this(false);
    }

    public DistanceFormatter(boolean logValues) {
        this.logValues = logValues;
    }

    @Override
    public String format(float value) {
        if (logValues) {
            PaceUtils.formatPaceString(value);
        }
        return PaceUtils.formatPaceString(value, true, true);
    }
}
