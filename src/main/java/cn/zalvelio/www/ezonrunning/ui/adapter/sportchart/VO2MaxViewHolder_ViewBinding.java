/*
 * Binds VO2MaxViewHolder's vo2maxLayout field to the view with that id in the source view, after
 * super has done the base binding. unbind clears the field before the base bindings and throws
 * IllegalStateException on a second call.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.Vo2MaxLayout;

public class VO2MaxViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {

    private VO2MaxViewHolder target;

    @UiThread
    public VO2MaxViewHolder_ViewBinding(VO2MaxViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.vo2maxLayout = Utils.findRequiredViewAsType(source, R.id.vo2maxLayout, "field 'vo2maxLayout'", Vo2MaxLayout.class);
    }

    @Override
    public void unbind() {
        VO2MaxViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vo2maxLayout = null;

        super.unbind();
    }

}
