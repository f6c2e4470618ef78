/*
 * Binds the chart view of a ChartViewHolder by id after the base binding runs, and clears it again
 * in unbind.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.NewMultiLineChartView;

public class ChartViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
    private ChartViewHolder target;

    @UiThread
    public ChartViewHolder_ViewBinding(ChartViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no multiChart view or if that view is not a
        // NewMultiLineChartView.
        target.multiChart = Utils.findRequiredViewAsType(source, R.id.multiChart, "field 'multiChart'", NewMultiLineChartView.class);
    }

    @Override
    public void unbind() {
        ChartViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.multiChart = null;

        super.unbind();
    }
}
