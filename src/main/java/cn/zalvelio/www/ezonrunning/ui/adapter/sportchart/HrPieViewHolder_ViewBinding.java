/*
 * Butter Knife binding for HrPieViewHolder: the constructor looks up the pie, chart container, row
 * container and tab strip by id and stores them in the holder's fields, and unbind clears them
 * again. Each findRequired call throws when a view is missing or has the wrong type, so the layout
 * must contain all four ids.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.PieView;
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout;

public class HrPieViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {

    /**
     * Null after unbind, so a second unbind throws.
     */
    private HrPieViewHolder holder;

    @UiThread
    public HrPieViewHolder_ViewBinding(HrPieViewHolder holder, View view) {
        // The base binding runs first.
        super(holder, view);
        this.holder = holder;

        holder.pieView = Utils.findRequiredViewAsType(view, R.id.pieView, "field 'pieView'", PieView.class);
        holder.parentChart = Utils.findRequiredView(view, R.id.parent_chart, "field 'parentChart'");
        holder.parentCornerRect = Utils.findRequiredViewAsType(view, R.id.parent_corner_rect, "field 'parentCornerRect'", LinearLayout.class);
        holder.hr_indicator_layout = Utils.findRequiredViewAsType(view, R.id.hr_indicator_layout, "field 'hr_indicator_layout'", CommonTabLayout.class);
    }

    @Override
    public void unbind() {
        HrPieViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any repeated unbind hits the check above.
        this.holder = null;

        holder.pieView = null;
        holder.parentChart = null;
        holder.parentCornerRect = null;
        holder.hr_indicator_layout = null;
        super.unbind();

    }

}
