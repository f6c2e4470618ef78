/*
 * Looks up the lap header's state, metre and introduce text views by id in the row view and
 * assigns them to the holder after the base binding; unbind nulls them and then lets the base
 * class clear its own fields.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class LapItemHeaderViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {

    private LapItemHeaderViewHolder target;

    @UiThread
    public LapItemHeaderViewHolder_ViewBinding(LapItemHeaderViewHolder target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType fails when the view lacks the id, so each id must exist in the
        // row layout.
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_lap_item_state, "field 'tv_state'", TextView.class);
        target.tv_metre = Utils.findRequiredViewAsType(source, R.id.tv_lap_item_metre, "field 'tv_metre'", TextView.class);
        target.tv_lap = Utils.findRequiredViewAsType(source, R.id.tv_lap_introduce, "field 'tv_lap'", TextView.class);
    }

    @Override
    public void unbind() {
        LapItemHeaderViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw IllegalStateException instead of
        // running twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_state = null;
        target.tv_metre = null;
        target.tv_lap = null;

        super.unbind();
    }
}
