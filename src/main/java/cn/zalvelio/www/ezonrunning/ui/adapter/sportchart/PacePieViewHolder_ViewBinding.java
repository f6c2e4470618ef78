/*
 * Attaches PacePieViewHolder's pie view, chart container and legend container to the holder, and
 * detaches them again. The constructor runs the base binding first, then looks up each required
 * view by id, and Utils fails if an id is missing or has the wrong type. unbind may run once: it
 * drops the target, nulls these three fields and then calls the base unbind, and a second call
 * throws IllegalStateException.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.PieView;

public class PacePieViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
  private PacePieViewHolder target;

  @UiThread
  public PacePieViewHolder_ViewBinding(PacePieViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.pieView = Utils.findRequiredViewAsType(source, R.id.pieView, "field 'pieView'", PieView.class);
    target.parentChart = Utils.findRequiredView(source, R.id.parent_chart, "field 'parentChart'");
    target.parentCornerRect = Utils.findRequiredViewAsType(source, R.id.parent_corner_rect, "field 'parentCornerRect'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PacePieViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieView = null;
    target.parentChart = null;
    target.parentCornerRect = null;

    super.unbind();
  }
}
