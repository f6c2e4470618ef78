/*
 * Contract mapping a chart float to display text; FloatFormatter extends it.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

public interface ValueFormatter {
    String format(float value);

}
