/*
 * Keeps numeric labels only at multiples of 20 (40 stays, 45 becomes empty); text that
 * NumberUtils.getInt maps to -1 is returned unchanged.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

import com.cyrorio.lib.base.utils.NumberUtils;

public class TwentyStepLabelFormatter implements IndexFormatter {

    @Override
    public String format(int index, String value) {
        int pos = NumberUtils.getInt(value, -1);
        if (pos == -1) {
            return value;
        }
        return pos % 20 == 0 ? String.valueOf(pos) : "";
    }
}
