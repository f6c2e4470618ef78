package cn.zalvelio.www.ezonrunning.view.chart;

import java.util.List;

/**
 * This is a mutable holder with no checks. startIndex, endIndex and selectedIndex are not bounded
 * against the lists here.
 */
public class ChartData {
    public List<Integer> xValues;
    public List<Float> yValues;
    public List<ChartPoint> points;
    public float minValue;
    public float maxValue;
    public float gap;
    public boolean visible = true;
    public int startIndex;
    public int endIndex;
    public String xUnit;
    public String yUnit;
    public boolean showGrid;
    public boolean showLabels;
    /** The line may run above maxValue (maxValue then is a grid bound, not the data's maximum). */
    public boolean canMaxOver;
    public ValueFormatter xFormatter;
    public ValueFormatter yFormatter;
    public int selectedIndex;
}
