/*
 * Binds the four column text views of IntervalLoopCheckinViewHolder by id after the base fields
 * are bound. unbind nulls them before calling the base unbind, and it may run only once.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class IntervalLoopCheckinViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
  private IntervalLoopCheckinViewHolder target;

  @UiThread
  public IntervalLoopCheckinViewHolder_ViewBinding(IntervalLoopCheckinViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // If an id is missing or its view is not a TextView, construction throws and the message names
    // the field.
    target.tv_first = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tv_first'", TextView.class);
    target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
    target.tv_third = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tv_third'", TextView.class);
    target.tv_four = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tv_four'", TextView.class);
  }

  @Override
  public void unbind() {
    IntervalLoopCheckinViewHolder target = this.target;
    // A null target means this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_first = null;
    target.tv_second = null;
    target.tv_third = null;
    target.tv_four = null;

    super.unbind();
  }
}
