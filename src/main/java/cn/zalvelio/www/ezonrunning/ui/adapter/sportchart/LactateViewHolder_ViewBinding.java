/*
 * Binds the single LactateView field of LactateViewHolder after the base fields are bound, and
 * clears it in unbind before the base unbind.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LactateView;

public class LactateViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
  private LactateViewHolder target;

  @UiThread
  public LactateViewHolder_ViewBinding(LactateViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Throws, naming the field, if the layout lacks lactateView or that view has another type.
    target.lactateView = Utils.findRequiredViewAsType(source, R.id.lactateView, "field 'lactateView'", LactateView.class);
  }

  @Override
  public void unbind() {
    LactateViewHolder target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lactateView = null;

    super.unbind();
  }
}
