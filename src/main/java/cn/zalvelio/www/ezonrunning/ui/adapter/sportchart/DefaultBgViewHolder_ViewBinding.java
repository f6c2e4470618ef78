/*
 * Binds the container and placeholder image of a DefaultBgViewHolder by id on top of the base
 * binding, and nulls both in unbind, which throws if the bindings were already cleared.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class DefaultBgViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
    private DefaultBgViewHolder target;

    @UiThread
    public DefaultBgViewHolder_ViewBinding(DefaultBgViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // parentChart is looked up as a plain View, while ivDefaultBg must be an ImageView; either
        // lookup throws if the id is missing from the layout.
        target.parentChart = Utils.findRequiredView(source, R.id.parent_chart, "field 'parentChart'");
        target.ivDefaultBg = Utils.findRequiredViewAsType(source, R.id.iv_default_bg, "field 'ivDefaultBg'", ImageView.class);
    }

    @Override
    public void unbind() {
        DefaultBgViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentChart = null;
        target.ivDefaultBg = null;

        super.unbind();
    }
}
