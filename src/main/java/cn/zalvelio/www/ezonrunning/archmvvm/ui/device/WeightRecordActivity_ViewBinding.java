/*
 * Wires the delete button of the weight record screen to the activity's onClick handler, and
 * removes that link on unbind. Unbind clears the target and the button reference, so a second
 * unbind throws.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public final class WeightRecordActivity_ViewBinding implements Unbinder {
  private WeightRecordActivity target;

  private View importView;

  @UiThread
  public WeightRecordActivity_ViewBinding(WeightRecordActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already
    // contain tv_delete or findRequiredView fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeightRecordActivity_ViewBinding(final WeightRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    importView = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    importView.setOnClickListener(null);
    importView = null;
  }
}
