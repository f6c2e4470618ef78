/*
 * Looks up RopeFreqViewHolder's required lap container after the base binding. unbind nulls that
 * container and then calls the base unbind; a second call throws IllegalStateException.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class RopeFreqViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
  private RopeFreqViewHolder target;

  @UiThread
  public RopeFreqViewHolder_ViewBinding(RopeFreqViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.parentCornerRect = Utils.findRequiredViewAsType(source, R.id.parent_corner_rect, "field 'parentCornerRect'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RopeFreqViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentCornerRect = null;

    super.unbind();
  }
}
