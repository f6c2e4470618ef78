/*
 * Narrower ValueFormatter that re-declares the same float-to-text method.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

public interface FloatFormatter extends ValueFormatter {
    String format(float value);

}
