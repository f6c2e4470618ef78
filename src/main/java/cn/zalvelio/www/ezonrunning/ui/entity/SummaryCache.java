/*
 * Keeps a list of sport statistics together with a step and heart-rate chart data set, as one
 * cached summary.
 */
package cn.zalvelio.www.ezonrunning.ui.entity;

import cn.zalvelio.www.ezonrunning.view.chart.StepHrChartDataSet;

import java.util.Vector;

public class SummaryCache {

    private Vector<SportInfo> sportData = new Vector<>();
    private StepHrChartDataSet stepHrChartDataSet;

    public SummaryCache(Vector<SportInfo> sportData, StepHrChartDataSet stepHrChartDataSet) {
        // Stores the caller's vector itself, replacing the initializer, so later setSportData
        // calls also change the caller's vector.
        this.sportData = sportData;
        this.stepHrChartDataSet = stepHrChartDataSet;
    }

    public Vector<SportInfo> getSportData() {
        return sportData;
    }

    public StepHrChartDataSet getStepHrChartDataSet() {
        return stepHrChartDataSet;
    }

    public void setSportData(Vector<SportInfo> sportData) {
        // Clears before copying, so passing the vector this object already holds leaves it empty.
        this.sportData.clear();
        this.sportData.addAll(sportData);
    }
}
