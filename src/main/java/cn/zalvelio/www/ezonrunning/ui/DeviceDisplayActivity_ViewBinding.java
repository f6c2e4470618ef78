/*
 * Binds the display page's settings list. The constructor looks up list_view_settings in the given
 * root view, using the common module's R ids, and stores it in the activity's field. It throws if
 * the view is missing or of another type. unbind clears the field and may run only once.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class DeviceDisplayActivity_ViewBinding implements Unbinder {
  private DeviceDisplayActivity target;

  @UiThread
  public DeviceDisplayActivity_ViewBinding(final DeviceDisplayActivity target, View source) {
    this.target = target;

    target.mListviewSettings = Utils.findRequiredViewAsType(source, R.id.list_view_settings, "field 'mListviewSettings'", android.widget.ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListviewSettings = null;
  }
}
