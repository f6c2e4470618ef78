/*
 * Chart holder that returns null as its chart view and ignores bind calls, leaving its item view
 * as it was inflated.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import androidx.annotation.NonNull;

public class NullChartViewHolder extends BaseChartViewHolder {
    public NullChartViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return null;
    }

    @Override
    public void bindChart(int position) {

    }
}
