/*
 * Callback for a single touch on a chart, receiving the touched index.
 */
package cn.zalvelio.www.ezonrunning.view;

public interface ChartTouchListener {

    void onSingleChartTouch(int touchIndex);
}
