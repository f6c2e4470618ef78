/*
 * Binds the fragment's four view fields to views found by id under the given root, and clears them
 * on unbind. Utils.findRequiredViewAsType fails when a view is missing or of the wrong type,
 * naming the quoted field in its message. unbind works once; a second call throws
 * IllegalStateException, because target has already been set to null.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.view.HeightScrollView;

import com.crrepa.ble.R;

public class CircleDetailFragment_ViewBinding implements Unbinder {
  private CircleDetailFragment target;

  @UiThread
  public CircleDetailFragment_ViewBinding(CircleDetailFragment target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HeightScrollView.class);
    target.scrollView_content = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.scrollView_content, "field 'scrollView_content'", LinearLayout.class);
    target.parent_nodata = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.parent_nodata, "field 'parent_nodata'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment holds none of the bound views, so any later use of these fields
    // sees null.
    target.recycleview = null;
    target.scrollView = null;
    target.scrollView_content = null;
    target.parent_nodata = null;
  }
}
