/*
 * Finds the lap row, the lap switch row and the bottom container by id in the inflated layout and
 * stores them in the fragment's fields. The lookup fails if a required view is missing or of the
 * wrong type, and unbind clears all three fields.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

public class LapSetFragment_ViewBinding implements Unbinder {
  private LapSetFragment target;

  @UiThread
  public LapSetFragment_ViewBinding(LapSetFragment target, View source) {
    this.target = target;

    target.liv_lap = Utils.findRequiredViewAsType(source, R.id.liv_lap, "field 'liv_lap'", LineItemView.class);
    target.liv_lap_enable = Utils.findRequiredViewAsType(source, R.id.liv_lap_enable, "field 'liv_lap_enable'", LineItemView.class);
    target.parent_bottom = Utils.findRequiredView(source, R.id.parent_bottom, "field 'parent_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LapSetFragment target = this.target;
    // Calling unbind a second time throws here, because the target reference was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.liv_lap = null;
    target.liv_lap_enable = null;
    target.parent_bottom = null;
  }
}
