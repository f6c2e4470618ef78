/*
 * Binds three views of the check-in page layout into CheckinPageFragment's fields: a RecyclerView,
 * a CommonTabLayout and a LinearLayout. The constructor finds each under the source view; unbind
 * nulls them.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout;

public class CheckinPageFragment_ViewBinding implements Unbinder {
  private CheckinPageFragment target;

  @UiThread
  public CheckinPageFragment_ViewBinding(CheckinPageFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the found view is not of the given class.
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.checkin_indicator_parent = Utils.findRequiredViewAsType(source, R.id.checkin_indicator_parent, "field 'checkin_indicator_parent'", CommonTabLayout.class);
    target.scrollView_content = Utils.findRequiredViewAsType(source, R.id.scrollView_content, "field 'scrollView_content'", LinearLayout.class);
  }

  /**
   * A subclass binding that overrides unbind must call this one so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    CheckinPageFragment target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.checkin_indicator_parent = null;
    target.scrollView_content = null;
  }
}
