/*
 * Ignores the index and returns the label text unchanged.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

public class PassThroughLabelFormatter implements IndexFormatter {

    @Override
    public String format(int index, String value) {
        return value;
    }
}
