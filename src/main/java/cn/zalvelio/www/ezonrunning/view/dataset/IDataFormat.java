/*
 * Turns one chart value into its display string.
 */
package cn.zalvelio.www.ezonrunning.view.dataset;

public interface IDataFormat {
    String format(float t);
}
