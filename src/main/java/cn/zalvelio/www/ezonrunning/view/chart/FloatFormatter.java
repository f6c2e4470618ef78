package cn.zalvelio.www.ezonrunning.view.chart;

/**
 * This formats a single float for display.
 */
public interface FloatFormatter {
    String format(float value);

}
