/*
 * Binds TEViewHolder's four view fields to views looked up by id in the source view, after super
 * has done the base binding. unbind clears these fields and then the base bindings. A second call
 * throws IllegalStateException because target is already null.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.ProgressTextView;

public class TEViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
    private TEViewHolder target;

    @UiThread
    public TEViewHolder_ViewBinding(TEViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // The required lookups fail if an id is missing from the layout or the view has another
        // type.
        target.sv_hasOxygen = Utils.findRequiredViewAsType(source, R.id.sv_hasOxygen, "field 'sv_hasOxygen'", ProgressTextView.class);
        target.sv_together = Utils.findRequiredViewAsType(source, R.id.sv_together, "field 'sv_together'", ProgressTextView.class);
        target.sv_noOxygen = Utils.findRequiredViewAsType(source, R.id.sv_noOxygen, "field 'sv_noOxygen'", ProgressTextView.class);

        target.view_cover = Utils.findRequiredView(source, R.id.view_cover, "field 'view_cover'");
    }

    @Override
    public void unbind() {
        TEViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sv_hasOxygen = null;
        target.sv_together = null;
        target.sv_noOxygen = null;

        target.view_cover = null;

        super.unbind();
    }
}
