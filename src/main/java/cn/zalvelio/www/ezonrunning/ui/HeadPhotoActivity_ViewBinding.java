/*
 * Binds the photo page. The constructor fills the large photo, the small photo and the parent
 * layout from the root view by id and type, and makes a tap on the large photo call the activity's
 * onClick. unbind clears the fields and detaches the click listener, and throws if it is called
 * twice.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class HeadPhotoActivity_ViewBinding implements Unbinder {
  private HeadPhotoActivity target;

  private View viewiv_photo;

  @UiThread
  public HeadPhotoActivity_ViewBinding(final HeadPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", android.widget.ImageView.class);
    target.iv_photo_small = Utils.findRequiredViewAsType(source, R.id.iv_photo_small, "field 'iv_photo_small'", android.widget.ImageView.class);
    target.parent_photo = Utils.findRequiredViewAsType(source, R.id.parent_photo, "field 'parent_photo'", android.widget.RelativeLayout.class);
    // The same iv_photo view is looked up again for the click. The debouncing listener ignores a
    // tap that follows another too quickly, and calls onClick without passing the view.
    view = Utils.findRequiredView(source, R.id.iv_photo, "method 'onClick'");
    viewiv_photo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.iv_photo_small = null;
    target.parent_photo = null;
    // Removing the listener stops the view from keeping the activity reachable through its click
    // handler after unbinding.
    viewiv_photo.setOnClickListener(null);
    viewiv_photo = null;
  }
}
