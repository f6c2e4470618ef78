/*
 * Stores the RecyclerView found under recycleview in target.recycleview, throwing
 * IllegalStateException if source lacks it or it is another type. unbind nulls the field after
 * clearing target, so unbind can run only once.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class CheckinDetailFragment_ViewBinding implements Unbinder {
  private CheckinDetailFragment target;

  @UiThread
  public CheckinDetailFragment_ViewBinding(final CheckinDetailFragment target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", androidx.recyclerview.widget.RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckinDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
  }
}
