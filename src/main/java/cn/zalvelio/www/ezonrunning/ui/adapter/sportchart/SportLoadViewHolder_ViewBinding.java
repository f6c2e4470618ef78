/*
 * Binds SportLoadViewHolder's status icon, status text and description views after the base
 * binding, and each id must exist with the right type. unbind clears them and then calls the base
 * unbind. Calling it twice throws IllegalStateException, because the first call drops the target
 * reference.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class SportLoadViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
  private SportLoadViewHolder target;

  @UiThread
  public SportLoadViewHolder_ViewBinding(SportLoadViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_status_des = Utils.findRequiredViewAsType(source, R.id.tv_status_des, "field 'tv_status_des'", TextView.class);
  }

  @Override
  public void unbind() {
    SportLoadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_status = null;
    target.tv_status = null;
    target.tv_status_des = null;

    super.unbind();
  }
}
