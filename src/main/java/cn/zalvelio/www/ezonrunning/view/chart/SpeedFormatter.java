/*
 * Prints the value through NumberUtils.formatKeepOneNumber and adds "km/h" only when built with
 * isDataType true.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

import com.cyrorio.lib.base.utils.NumberUtils;

public class SpeedFormatter implements ValueFormatter {
    private boolean isDataType = false;

    public SpeedFormatter(boolean isDataType) {
        this.isDataType = isDataType;
    }

    @Override
    public String format(float value) {
        float kmPerHour = value;
        return NumberUtils.formatKeepOneNumber(kmPerHour) + (isDataType ? "km/h" : "");
    }
}
