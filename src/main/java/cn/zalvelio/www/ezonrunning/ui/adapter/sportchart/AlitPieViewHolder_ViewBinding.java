/*
 * Binds the altitude row's views. The super constructor first fills the optional intro views of
 * the base holder, then the two required views here are looked up. A missing id throws with the
 * given field name. unbind reverses this in the opposite order.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.DispersionView;

public class AlitPieViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
    /**
     * Kept apart from the base class's private holder field, so each level can clear and check its
     * own reference.
     */
    private AlitPieViewHolder holder2;

    @UiThread
    public AlitPieViewHolder_ViewBinding(AlitPieViewHolder holder, View source) {
        super(holder, source);
        this.holder2 = holder;
        holder.parentChart = Utils.findRequiredView(source, R.id.parent_chart, "field 'parentChart'");
        holder.altiView = Utils.findRequiredViewAsType(source, R.id.altiView, "field 'altiView'", DispersionView.class);
    }

    @Override
    public void unbind() {
        AlitPieViewHolder holder = this.holder2;
        // A second unbind call throws, because holder2 was already set to null.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder2 = null;
            holder.parentChart = null;
            holder.altiView = null;
            // The base fields are cleared last, after this level's fields are released.
            super.unbind();
        }
    }
}
