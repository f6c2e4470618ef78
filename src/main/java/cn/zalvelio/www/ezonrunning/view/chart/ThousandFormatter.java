/*
 * Writes a value in thousands with no suffix: whole thousands after int truncation print as
 * integers (4000 gives "4"), and other values send value/1000 to NumberUtils.keepNumber with 2.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

import com.cyrorio.lib.base.utils.NumberUtils;

public class ThousandFormatter implements FloatFormatter {


    @Override
    public String format(float value) {
        String text;
        int i = (int) value;
        if (i % 5000 == 0 || i % 1000 == 0) {
            text = String.valueOf(i / 1000);
        } else {
            text = String.valueOf(NumberUtils.keepNumber(value / 1000, 2));
        }
        return text;
    }
}
