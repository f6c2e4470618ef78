/*
 * Maps an axis index and its raw label text to displayed text.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

public interface IndexFormatter {
    String format(int index, String value);

}
