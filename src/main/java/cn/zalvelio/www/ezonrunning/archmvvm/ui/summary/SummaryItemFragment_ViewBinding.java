/*
 * Binds the fragment's four view fields to the views found by id under the given root, and clears
 * them again on unbind. findRequiredViewAsType throws if an id is missing or its view has the
 * wrong type, so a layout without any of these views fails here, in the constructor.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.summary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.StepHrChartView;

public class SummaryItemFragment_ViewBinding implements Unbinder {
  private SummaryItemFragment target;

  @UiThread
  public SummaryItemFragment_ViewBinding(SummaryItemFragment target, View source) {
    this.target = target;

    target.hrChartView = Utils.findRequiredViewAsType(source, R.id.hr_chart_view, "field 'hrChartView'", StepHrChartView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.tv_month_report = Utils.findRequiredViewAsType(source, R.id.tv_month_report, "field 'tv_month_report'", TextView.class);
    target.parent_month_report = Utils.findRequiredViewAsType(source, R.id.parent_month_report, "field 'parent_month_report'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryItemFragment target = this.target;
    // target is set to null right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null until a new binding is made.
    target.hrChartView = null;
    target.recycleview = null;
    target.tv_month_report = null;
    target.parent_month_report = null;
  }
}
