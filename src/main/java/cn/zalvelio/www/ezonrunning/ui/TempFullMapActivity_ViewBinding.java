package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class TempFullMapActivity_ViewBinding implements Unbinder {
  private TempFullMapActivity target;

  @UiThread
  public TempFullMapActivity_ViewBinding(final TempFullMapActivity target, View source) {
    this.target = target;

    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", com.amap.api.maps.MapView.class);
    target.parent_page = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.parent_page, "field 'parent_page'", android.view.View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempFullMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapview = null;
    target.parent_page = null;
  }
}
