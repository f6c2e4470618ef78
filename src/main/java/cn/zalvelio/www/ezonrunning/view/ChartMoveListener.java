package cn.zalvelio.www.ezonrunning.view;

/**
 * Told which bar of a BloodPresureChartView the finger is on while it moves over the chart.
 */
public interface ChartMoveListener {
    void onSingleChartMove(int index, BPInfo data);
}
