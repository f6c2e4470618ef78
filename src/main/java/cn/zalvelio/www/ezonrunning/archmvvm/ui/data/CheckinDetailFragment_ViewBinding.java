/*
 * Binds the lap list and the tab layout of a CheckinDetailFragment by id under the given root
 * view. Either lookup throws if its id is missing or the view has another type. unbind nulls both
 * fields and throws if it is called a second time.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout;

public class CheckinDetailFragment_ViewBinding implements Unbinder {
  private CheckinDetailFragment target;

  @UiThread
  public CheckinDetailFragment_ViewBinding(CheckinDetailFragment target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.checkin_indicator_parent = Utils.findRequiredViewAsType(source, R.id.checkin_indicator_parent, "field 'checkin_indicator_parent'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckinDetailFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.checkin_indicator_parent = null;
  }
}
