/*
 * Binds the four header text views and the divider of IntervalLoopCheckinHeaderViewHolder after
 * the base fields are bound. unbind releases them before the base release and may run only once.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class IntervalLoopCheckinHeaderViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
  private IntervalLoopCheckinHeaderViewHolder target;

  @UiThread
  public IntervalLoopCheckinHeaderViewHolder_ViewBinding(IntervalLoopCheckinHeaderViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // If any of these ids is missing from the layout, the constructor throws with the quoted field
    // name in the message.
    target.tv_first = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tv_first'", TextView.class);
    target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
    target.tv_third = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tv_third'", TextView.class);
    target.tv_four = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tv_four'", TextView.class);
    // The divider is taken as a plain View, so no cast is done.
    target.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
  }

  @Override
  public void unbind() {
    IntervalLoopCheckinHeaderViewHolder target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_first = null;
    target.tv_second = null;
    target.tv_third = null;
    target.tv_four = null;
    target.view_divider = null;

    super.unbind();
  }
}
