/*
 * Routes clicks from ten views of a PermissionsetFragment layout to its onClick method. Each view
 * is looked up by numeric id with findRequiredView, which fails when the id is not in the layout.
 * Every view gets a DebouncingOnClickListener that forwards the clicked view, so onClick tells the
 * sources apart by its argument. The ten view references are kept only so that unbind can detach
 * the listeners; unbind first clears target, so a second call throws IllegalStateException.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PermissionsetFragment_ViewBinding implements Unbinder {
  private PermissionsetFragment target;

  /**
   * Held so unbind can remove this view's listener; the nine fields after it serve the same
   * purpose for the other views.
   */
  private View firstItemView;

  private View secondItemView;

  private View thirdItemView;

  private View fourthItemView;

  private View fifthItemView;

  private View sixthItemView;

  private View seventhItemView;

  private View eighthItemView;

  private View ninthItemView;

  private View tenthItemView;

  @UiThread
  public PermissionsetFragment_ViewBinding(final PermissionsetFragment target, View source) {
    this.target = target;

    // One local is reused for each lookup, and each result is saved to its field before the next
    // lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, 2131297658, "method 'onClick'");
    firstItemView = view;
    // Debouncing ignores a repeated click that lands before the main thread has handled the first,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter, not the field, so the listener still
        // reaches the fragment after unbind nulls the field; only removing the listener stops it.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297654, "method 'onClick'");
    secondItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297652, "method 'onClick'");
    thirdItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297655, "method 'onClick'");
    fourthItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297651, "method 'onClick'");
    fifthItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297656, "method 'onClick'");
    sixthItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297653, "method 'onClick'");
    seventhItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297657, "method 'onClick'");
    eighthItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297659, "method 'onClick'");
    ninthItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296753, "method 'onClick'");
    tenthItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the listeners are detached; the check above means only the first
    // call reaches this work.
    target = null;

    // Detaching each listener drops the fragment reference it captured; the view reference is then
    // cleared.
    firstItemView.setOnClickListener(null);
    firstItemView = null;
    secondItemView.setOnClickListener(null);
    secondItemView = null;
    thirdItemView.setOnClickListener(null);
    thirdItemView = null;
    fourthItemView.setOnClickListener(null);
    fourthItemView = null;
    fifthItemView.setOnClickListener(null);
    fifthItemView = null;
    sixthItemView.setOnClickListener(null);
    sixthItemView = null;
    seventhItemView.setOnClickListener(null);
    seventhItemView = null;
    eighthItemView.setOnClickListener(null);
    eighthItemView = null;
    ninthItemView.setOnClickListener(null);
    ninthItemView = null;
    tenthItemView.setOnClickListener(null);
    tenthItemView = null;
  }
}
