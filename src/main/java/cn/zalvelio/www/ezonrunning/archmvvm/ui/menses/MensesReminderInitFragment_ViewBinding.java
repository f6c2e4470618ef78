/*
 * Connects MensesReminderInitFragment to its layout: the constructor looks up the duration, cycle
 * and last-period rows in the source view by id, checks that each is a LineItemView and stores it
 * in the fragment's field. unbind reverses this by clearing those fields.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.menses;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

public class MensesReminderInitFragment_ViewBinding implements Unbinder {
  private MensesReminderInitFragment target;

  @UiThread
  public MensesReminderInitFragment_ViewBinding(MensesReminderInitFragment target, View source) {
    this.target = target;

    target.livDuration = Utils.findRequiredViewAsType(source, R.id.livDuration, "field 'livDuration'", LineItemView.class);
    target.livCycle = Utils.findRequiredViewAsType(source, R.id.livCycle, "field 'livCycle'", LineItemView.class);
    target.livLastMenses = Utils.findRequiredViewAsType(source, R.id.livLastMenses, "field 'livLastMenses'", LineItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MensesReminderInitFragment target = this.target;
    // Clearing target first makes unbind a one-time call: a second call finds null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.livDuration = null;
    target.livCycle = null;
    target.livLastMenses = null;
  }
}
