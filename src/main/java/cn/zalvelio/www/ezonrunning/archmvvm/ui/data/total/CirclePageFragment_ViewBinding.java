/*
 * Binds CirclePageFragment's four view fields from an inflated layout and clears them again. The
 * constructor looks up each id under source and fails if a view is absent or of the wrong type.
 * unbind nulls the fields and drops the target, so a second unbind throws IllegalStateException.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total;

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

public class CirclePageFragment_ViewBinding implements Unbinder {
  private CirclePageFragment target;

  @UiThread
  public CirclePageFragment_ViewBinding(CirclePageFragment target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    // scrollView's id comes from the imported com.crrepa.ble R class while the other three use the
    // app's R, matching the fragment's @BindView annotations.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HeightScrollView.class);
    target.scrollView_content = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.scrollView_content, "field 'scrollView_content'", LinearLayout.class);
    target.parent_nodata = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.parent_nodata, "field 'parent_nodata'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CirclePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.scrollView = null;
    target.scrollView_content = null;
    target.parent_nodata = null;
  }
}
