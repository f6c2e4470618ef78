/*
 * Binds LapItemViewHolder's five lap text views (state, metre, time, heart rate and pace) by id
 * from the row view after the base binding runs; unbind nulls all five before handing over to the
 * base class.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class LapItemViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {

    private LapItemViewHolder target;

    @UiThread
    public LapItemViewHolder_ViewBinding(LapItemViewHolder target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup fails if the row view lacks that id.
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_lap_item_state, "field 'tv_state'", TextView.class);
        target.tv_metre = Utils.findRequiredViewAsType(source, R.id.tv_lap_item_metre, "field 'tv_metre'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_lap_item_time, "field 'tv_time'", TextView.class);
        target.tv_hr = Utils.findRequiredViewAsType(source, R.id.tv_lap_item_hr, "field 'tv_hr'", TextView.class);
        target.tv_pace = Utils.findRequiredViewAsType(source, R.id.tv_lap_item_pace, "field 'tv_pace'", TextView.class);
    }

    @Override
    public void unbind() {
        LapItemViewHolder target = this.target;
        // A cleared target means unbind already ran, so a second call throws
        // IllegalStateException.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_state = null;
        target.tv_metre = null;
        target.tv_time = null;
        target.tv_hr = null;
        target.tv_pace = null;

        super.unbind();
    }
}
