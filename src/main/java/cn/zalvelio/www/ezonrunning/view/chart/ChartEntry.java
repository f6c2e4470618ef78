package cn.zalvelio.www.ezonrunning.view.chart;

/**
 * One point of a StepHrChartView series: its value, its x-axis label, and whether it is drawn
 * highlighted.
 */
public class ChartEntry {
    public float value;
    public String label;
    public boolean highlight;
    /** true when the entry's day has its detail hidden, so its day view is not opened. */
    public boolean hiddenDetail;

    public ChartEntry(float value, String label, boolean highlight) {
        this.value = value;
        this.label = label;
        this.highlight = highlight;
    }

    public ChartEntry(float value, String label, boolean highlight, boolean hiddenDetail) {
        this(value, label, highlight);
        this.hiddenDetail = hiddenDetail;
    }
}
