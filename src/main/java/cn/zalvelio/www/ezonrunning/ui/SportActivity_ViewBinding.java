/*
 * Connects a SportActivity to the views of its inflated layout and later releases them. The
 * constructor looks up thirteen required views by id under source, casts most of them to their
 * field types and stores them on the target. Five of them get a click listener that forwards to
 * the target's onClick. Those five are also kept privately so unbind can detach their listeners,
 * and a second unbind fails.
 */
package cn.zalvelio.www.ezonrunning.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.HeartRateView;
import cn.zalvelio.www.ezonrunning.view.ProgressButtonView;
import cn.zalvelio.www.ezonrunning.view.WeveBackGroundView;

import com.amap.api.maps.MapView;

public class SportActivity_ViewBinding<T extends SportActivity> implements Unbinder {
  protected T target;

  /**
   * Like the other four private View fields, keeps a listener-bearing view so unbind can clear its
   * listener after the target's fields are nulled.
   */
  private View btnOpenView;

  private View viewTipsView;

  private View btnPauseParentView;

  private View btnResumeParentView;

  private View ivHideView;

  @UiThread
  public SportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'onClick'");
    target.btnOpen = Utils.castView(view, R.id.btn_open, "field 'btnOpen'", ImageView.class);
    btnOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_tips, "field 'view_tips' and method 'onClick'");
    target.view_tips = Utils.castView(view, R.id.view_tips, "field 'view_tips'", TextView.class);
    viewTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wevebackview = Utils.findRequiredViewAsType(source, R.id.wevebackview, "field 'wevebackview'", WeveBackGroundView.class);
    view = Utils.findRequiredView(source, R.id.btn_pause_parent, "field 'btnPauseParent' and method 'onClick'");
    target.btnPauseParent = Utils.castView(view, R.id.btn_pause_parent, "field 'btnPauseParent'", LinearLayout.class);
    btnPauseParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.parent_pause = Utils.findRequiredViewAsType(source, R.id.parent_pause, "field 'parent_pause'", LinearLayout.class);
    // btn_stop_parent gets no click listener here, unlike btn_resume_parent below, so any input
    // handling for it lies outside this binding.
    target.btn_stop_parent = Utils.findRequiredViewAsType(source, R.id.btn_stop_parent, "field 'btn_stop_parent'", ProgressButtonView.class);
    view = Utils.findRequiredView(source, R.id.btn_resume_parent, "field 'btn_resume_parent' and method 'onClick'");
    // castView throws an IllegalStateException with the given description if the view at this id
    // is not a ProgressButtonView.
    target.btn_resume_parent = Utils.castView(view, R.id.btn_resume_parent, "field 'btn_resume_parent'", ProgressButtonView.class);
    btnResumeParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.heartView = Utils.findRequiredViewAsType(source, R.id.heartView, "field 'heartView'", HeartRateView.class);
    // These two are bound with findRequiredView and no cast, so the target receives them as plain
    // Views and the layout may use any view type for them.
    target.tv_long_click = Utils.findRequiredView(source, R.id.tv_long_click, "field 'tv_long_click'");
    target.parentData = Utils.findRequiredView(source, R.id.parent_data, "field 'parentData'");
    view = Utils.findRequiredView(source, R.id.iv_hide, "field 'iv_hide' and method 'onClick'");
    // No cast is applied here either, yet iv_hide still gets a click listener.
    target.iv_hide = view;
    ivHideView = view;
    // The debouncing base class drops a click that arrives before the re-enable posted by an
    // earlier click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a repeated unbind rather than dereferencing the listener-holding views, which are
    // null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapview = null;
    target.btnOpen = null;
    target.view_tips = null;
    target.wevebackview = null;
    target.btnPauseParent = null;
    target.tv_countdown = null;
    target.parent_pause = null;
    target.btn_stop_parent = null;
    target.btn_resume_parent = null;
    target.heartView = null;
    target.tv_long_click = null;
    target.parentData = null;
    target.iv_hide = null;

    // The listeners are removed through the private references, because the target's fields were
    // nulled just above.
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
    viewTipsView.setOnClickListener(null);
    viewTipsView = null;
    btnPauseParentView.setOnClickListener(null);
    btnPauseParentView = null;
    btnResumeParentView.setOnClickListener(null);
    btnResumeParentView = null;
    ivHideView.setOnClickListener(null);
    ivHideView = null;

    // Cleared last, so any later unbind hits the check at the top.
    this.target = null;
  }
}
