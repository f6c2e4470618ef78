/*
 * Binds the map page's views. The constructor fills the map view and the two text fields from the
 * root view by id and type, and throws, naming the field, for a view that is missing or of the
 * wrong type. unbind clears all three once.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class FullMapActivity_ViewBinding implements Unbinder {
  private FullMapActivity target;

  @UiThread
  public FullMapActivity_ViewBinding(final FullMapActivity target, View source) {
    this.target = target;

    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", com.amap.api.maps.MapView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", android.widget.TextView.class);
    target.tvMapDistance = Utils.findRequiredViewAsType(source, R.id.tv_map_distance, "field 'tvMapDistance'", android.widget.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at once instead of touching the released
    // activity again.
    this.target = null;

    target.mapview = null;
    target.tvLocation = null;
    target.tvMapDistance = null;
  }
}
