/*
 * Binds the switch row and the period row of AutoChartFragment by id when constructed; unbind
 * clears both fields and throws if called twice.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

public class AutoChartFragment_ViewBinding implements Unbinder {
  private AutoChartFragment target;

  @UiThread
  public AutoChartFragment_ViewBinding(AutoChartFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not a LineItemView.
    target.liv_auto_chart = Utils.findRequiredViewAsType(source, R.id.liv_auto_chart, "field 'liv_auto_chart'", LineItemView.class);
    target.liv_chart_time = Utils.findRequiredViewAsType(source, R.id.liv_chart_time, "field 'liv_chart_time'", LineItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liv_auto_chart = null;
    target.liv_chart_time = null;
  }
}
