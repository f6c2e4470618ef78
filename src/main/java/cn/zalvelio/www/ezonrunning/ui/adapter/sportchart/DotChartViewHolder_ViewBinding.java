/*
 * Connects DotChartViewHolder's multiChart field to the R.id.multiChart view inside the row and
 * clears it again on unbind; the base binding runs first when binding and last when unbinding.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.DotChartView;

public class DotChartViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {

    private DotChartViewHolder target;

    @UiThread
    public DotChartViewHolder_ViewBinding(DotChartViewHolder target, View source) {
        super(target, source);
        this.target = target;
        target.multiChart = Utils.findRequiredViewAsType(source, R.id.multiChart, "field 'multiChart'", DotChartView.class);
    }

    @Override
    public void unbind() {
        DotChartViewHolder target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multiChart = null;

        super.unbind();
    }
}
