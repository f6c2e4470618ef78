/*
 * FloatFormatter that prints the value truncated to int, so 7.8 gives "7".
 */
package cn.zalvelio.www.ezonrunning.view.chart;

public class PlainIntFormatter implements FloatFormatter {


    @Override
    public String format(float value) {
        return String.valueOf((int) value);
    }
}
