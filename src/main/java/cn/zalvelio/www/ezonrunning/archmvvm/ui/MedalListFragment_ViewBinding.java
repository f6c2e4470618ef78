/*
 * Fills MedalListFragment's view fields from an inflated root view and clears them on unbind. The
 * constructor does every lookup at once, and unbind nulls the same fields in the same set. An
 * instance can be unbound only once.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import androidx.viewpager.widget.ViewPager;
import cn.zalvelio.www.ezonrunning.view.CustomTabLayout;
import cn.zalvelio.www.ezonrunning.view.LoadingView;

/**
 * Binds the @BindView fields and @OnClick methods of MedalListFragment from its inflated layout; each lookup
 * throws if the id is missing or the view has another type.
 */
public final class MedalListFragment_ViewBinding implements Unbinder {
  /**
   * This field is kept so that unbind can reach the fragment. Null means the bindings are already
   * cleared.
   */
  private MedalListFragment target;


  @UiThread
  public MedalListFragment_ViewBinding(final MedalListFragment target, View source) {
    // The target is stored before the lookups, so unbind can clear them even if the caller keeps
    // only this object.
    this.target = target;

    View view;
    // Each lookup fails immediately with the quoted field name if the id is absent from the layout
    // or has a different view type.
    target.medal_viewpager = Utils.findRequiredViewAsType(source, R.id.medal_viewpager, "field 'medal_viewpager'", ViewPager.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", CustomTabLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    MedalListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call hits the check above.
    this.target = null;

    // The fields are nulled so the fragment drops its view references once its view is gone.
    target.medal_viewpager = null;
    target.tab_layout = null;
    target.loadingView = null;
  }
}
