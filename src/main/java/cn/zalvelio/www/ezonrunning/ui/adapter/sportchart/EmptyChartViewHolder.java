/*
 * Chart holder that uses the whole item view as its chart view and does nothing on bind.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

public class EmptyChartViewHolder extends BaseChartViewHolder {
    public EmptyChartViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return itemView;
    }

    @Override
    public void bindChart(int position) {

    }
}
