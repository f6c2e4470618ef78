/*
 * Connects seven views of EZONSystemActivity to its onClick method. The constructor looks up each
 * id in the source view, keeps a reference, and installs a debouncing listener that forwards the
 * clicked view to target.onClick. unbind later clears every listener and reference, so neither the
 * views nor the activity are held any longer. unbind may run only once per binding.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class EZONSystemActivity_ViewBinding implements Unbinder {
  private EZONSystemActivity target;

  private View tvv1View;

  private View tvv12View;

  private View tvv2View;

  private View tvv22View;

  private View tvv3View;

  private View tvv4View;

  private View tvv42View;

  @UiThread
  public EZONSystemActivity_ViewBinding(EZONSystemActivity target) {
    // Uses the window's decor view as the search root, so the ids must be present in the
    // activity's content once its layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EZONSystemActivity_ViewBinding(final EZONSystemActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the string names the bound method in that
    // error message.
    view = Utils.findRequiredView(source, R.id.tvv1, "method 'onClick'");
    tvv1View = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one already handled, so a
    // quick double tap does not open a page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvv12, "method 'onClick'");
    tvv12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvv2, "method 'onClick'");
    tvv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvv22, "method 'onClick'");
    tvv22View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvv3, "method 'onClick'");
    tvv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvv4, "method 'onClick'");
    tvv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvv42, "method 'onClick'");
    tvv42View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: null means unbind already ran, and a second call throws
    // instead of dereferencing the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners matters because each anonymous listener captures target, which would
    // otherwise keep the activity reachable from the views.
    tvv1View.setOnClickListener(null);
    tvv1View = null;
    tvv12View.setOnClickListener(null);
    tvv12View = null;
    tvv2View.setOnClickListener(null);
    tvv2View = null;
    tvv22View.setOnClickListener(null);
    tvv22View = null;
    tvv3View.setOnClickListener(null);
    tvv3View = null;
    tvv4View.setOnClickListener(null);
    tvv4View = null;
    tvv42View.setOnClickListener(null);
    tvv42View = null;
  }
}
