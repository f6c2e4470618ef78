package cn.zalvelio.www.ezonrunning.view.chart;

/**
 * One point of a StepHrChartView series: its value, its x-axis label, and whether it is drawn
 * highlighted.
 */
public class ChartEntry {
    public float value;
    public String label;
    public boolean highlight;

    public ChartEntry(float value, String label, boolean highlight) {
        this.value = value;
        this.label = label;
        this.highlight = highlight;
    }
}
