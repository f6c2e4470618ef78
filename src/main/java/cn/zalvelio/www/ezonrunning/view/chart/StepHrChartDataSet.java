package cn.zalvelio.www.ezonrunning.view.chart;

import java.util.List;

/**
 * One series of a StepHrChartView with its scale and label settings. A series with secondEntries
 * is drawn as a band between entries and secondEntries.
 */
public class StepHrChartDataSet {
    public List<ChartEntry> entries;
    public List<ChartEntry> secondEntries;
    public float minValue;
    public float maxValue;
    /** The y-axis maximum the chart used at the last draw. */
    public float yAxisMax;
    /** Base of the y-axis maximum; 0 means 5000. */
    public int yAxisBaseMax;
    /** true keeps the y-axis maximum at 5000. */
    public boolean useDefaultYAxisMax;
    /** Value of the dashed guide line of a step chart; 0 draws none. */
    public int guideLineValue;
    public int yLabelCount = 5;
    /** Most pixels between two points; 0 spreads them over the width. */
    public int maxPointSpacing;
    /** Line colour; 0 uses the chart's. */
    public int color;
    public int subColor;
    public boolean showSubText;
    /** true writes each entry's label under it, else every fifth position is numbered. */
    public boolean useEntryLabels;
    public IndexFormatter indexFormatter;
    public ValueFormatter valueFormatter;
    public ValueFormatter labelFormatter;
}
