/*
 * Binds the chart view on top of the base chart holder's bindings. The constructor runs the base
 * binding first and then looks up multiChart. unbind checks and clears this class's field before
 * calling the base unbind, and a second call throws.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.BarChartView;

public class BarChartViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
  private BarChartViewHolder target;

  @UiThread
  public BarChartViewHolder_ViewBinding(BarChartViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.multiChart = Utils.findRequiredViewAsType(source, R.id.multiChart, "field 'multiChart'", BarChartView.class);
  }

  @Override
  public void unbind() {
    BarChartViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiChart = null;

    // The base bindings are released last, after this class's own check and clear.
    super.unbind();
  }
}
