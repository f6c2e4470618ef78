/*
 * Casts to int, truncating toward zero: 2.9 prints "2", -2.9 prints "-2".
 */
package cn.zalvelio.www.ezonrunning.view.chart;

public class IntFormatter implements ValueFormatter {

    @Override
    public String format(float value) {
        return String.valueOf((int) value);
    }
}
