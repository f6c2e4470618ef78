/*
 * Hands the float to NumberUtils.keepOneNumber and returns its text.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

import com.cyrorio.lib.base.utils.NumberUtils;

public class DecimalFormatter implements ValueFormatter {

    @Override
    public String format(float value) {
        return NumberUtils.keepOneNumber(value);
    }
}
