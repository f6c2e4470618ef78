/*
 * Each run copies the data sets under view.dataLock. It then calls back into the view to size the
 * plot, build the label groups and build the paths, and finally posts startAnimation. It writes
 * axisLabelGroups straight into the view, so that field is shared between this thread and the main
 * thread. Interruption is checked between stages, so an interrupted run stops before publishing
 * the labels or before starting the animation.
 */
package cn.zalvelio.www.ezonrunning.view;

import java.util.ArrayList;
import java.util.List;

import cn.zalvelio.www.ezonrunning.view.chart.ChartData;
import cn.zalvelio.www.ezonrunning.view.chart.ValueFormatter;

/**
 * Lays out MultiLineChartView's data off the main thread: the plot size, one group of axis labels
 * per data set (its maximum at the top and minimum at the bottom when showLabels, and each yValues
 * entry at its height, on the same scale as the curves), the curve paths; then starts the drawing
 * animation on the main thread.
 */
class RenderThread extends Thread {

    private final MultiLineChartView view;

    RenderThread(MultiLineChartView view) {
        this.view = view;
    }

    @Override
    public void run() {
        List<ChartData> dataSets;
        // Copying under the lock gives the loop a stable list even if the view's list changes
        // meanwhile; the ChartData objects themselves are shared.
        synchronized (view.dataLock) {
            dataSets = new ArrayList<>(view.dataSets);
        }
        view.computePlotSize();
        List<ArrayList<MultiLineChartView.AxisLabel>> groups = new ArrayList<>();
        for (int i = 0; i < dataSets.size(); i++) {
            groups.add(buildLabels(dataSets.get(i)));
        }
        if (isInterrupted()) {
            return;
        }
        // The labels are published before buildPaths runs, so an interrupt after this point still
        // leaves the new labels in place.
        view.axisLabelGroups = groups;
        view.buildPaths();
        if (isInterrupted()) {
            return;
        }
        // startAnimation is posted so that it runs on the main thread, not on this one.
        view.post(view::startAnimation);
    }

    private ArrayList<MultiLineChartView.AxisLabel> buildLabels(ChartData data) {
        ArrayList<MultiLineChartView.AxisLabel> labels = new ArrayList<>();
        int plotHeight = view.plotHeight;
        // Without the grid the chart is zoned: the first and last yValues bound a middle band, and
        // the space above and below it gets its own share of the height and its own scale.
        boolean zoned = !data.showGrid;
        float upperBound;
        float lowerBound;
        float topScale;
        float middleScale;
        float bottomScale;
        if (zoned) {
            upperBound = data.yValues.get(data.yValues.size() - 1);
            lowerBound = data.yValues.get(0);
            // Example: plotHeight 300, topZoneRatio 0.2, maxValue 200 and a last yValue of 160
            // give topScale = 60 / 40 = 1.5 px per unit.
            topScale = plotHeight * view.topZoneRatio / (data.maxValue - upperBound);
            middleScale = plotHeight * view.middleZoneRatio / (upperBound - lowerBound);
            bottomScale = plotHeight * view.bottomZoneRatio / (lowerBound - data.minValue);
        } else {
            // With the grid, one linear scale maps minValue..maxValue onto the whole plot: 0..150
            // over 300 px gives 2 px per unit.
            upperBound = data.maxValue;
            lowerBound = data.minValue;
            topScale = plotHeight / (upperBound - lowerBound);
            middleScale = topScale;
            bottomScale = topScale;
        }
        // The middle band starts below the top zone; valueToY uses this offset together with the
        // three scales.
        float upperBaseY = plotHeight * view.topZoneRatio;
        ValueFormatter formatter = data.xFormatter;
        if (data.showLabels) {
            // The maximum label always sits at the plot's top edge and the minimum label at its
            // bottom edge, whatever the scale.
            labels.add(view.new AxisLabel(view.topOffset, format(formatter, data.maxValue)));
        }
        if (data.yValues != null) {
            // Walking back from the last entry keeps the list in one order: maximum, then yValues
            // from last to first, then minimum.
            for (int i = data.yValues.size() - 1; i >= 0; i--) {
                float value = data.yValues.get(i);
                float y = view.valueToY(value, zoned, data.minValue, upperBound, lowerBound, upperBaseY,
                        topScale, middleScale, bottomScale);
                labels.add(view.new AxisLabel(y, format(formatter, value)));
            }
        }
        if (data.showLabels) {
            labels.add(view.new AxisLabel(view.topOffset + plotHeight, format(formatter, data.minValue)));
        }
        return labels;
    }

    private static String format(ValueFormatter formatter, float value) {
        // Without a formatter the value is truncated toward zero, so 12.9 shows as 12 and -0.5 as
        // 0.
        return formatter == null ? String.valueOf((int) value) : formatter.format(value);
    }
}
