/*
 * Connects eight clickable views of SportDetailOutDoorActivity to its onClick(View) method. The
 * constructor finds each view by resource id under the given root, wraps target.onClick in a
 * DebouncingOnClickListener and keeps the view in a numbered field. unbind removes every listener,
 * drops every reference and allows only one call.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SportDetailOutDoorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private SportDetailOutDoorActivity target;

  /**
   * The eight fields hold the views in lookup order so unbind can detach listeners without
   * searching the layout again.
   */
  private View clickableView1;

  private View clickableView2;

  private View clickableView3;

  private View clickableView4;

  private View clickableView5;

  private View clickableView6;

  private View clickableView7;

  private View clickableView8;

  @UiThread
  public SportDetailOutDoorActivity_ViewBinding(SportDetailOutDoorActivity target) {
    // Uses the window's decor view as root, so the content view must already be set or the lookups
    // below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportDetailOutDoorActivity_ViewBinding(final SportDetailOutDoorActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each lookup; the result is copied to its numbered field before
    // being overwritten.
    View clickableView0;
    // Throws rather than returning null when no view with this id exists; the string names the
    // binding in that error.
    clickableView0 = Utils.findRequiredView(source, 2131297712, "method 'onClick'");
    clickableView1 = clickableView0;
    // The debouncing listener ignores further clicks, on this or any other debounced view, until a
    // reset posted to the main thread runs, so a fast double tap calls onClick once.
    clickableView0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight views call the same onClick, which receives the clicked view.
        target.onClick(v);
      }
    });
    clickableView0 = Utils.findRequiredView(source, 2131296492, "method 'onClick'");
    clickableView2 = clickableView0;
    clickableView0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickableView0 = Utils.findRequiredView(source, 2131296486, "method 'onClick'");
    clickableView3 = clickableView0;
    clickableView0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickableView0 = Utils.findRequiredView(source, 2131296362, "method 'onClick'");
    clickableView4 = clickableView0;
    clickableView0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickableView0 = Utils.findRequiredView(source, 2131297713, "method 'onClick'");
    clickableView5 = clickableView0;
    clickableView0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickableView0 = Utils.findRequiredView(source, 2131296494, "method 'onClick'");
    clickableView6 = clickableView0;
    clickableView0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickableView0 = Utils.findRequiredView(source, 2131296488, "method 'onClick'");
    clickableView7 = clickableView0;
    clickableView0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickableView0 = Utils.findRequiredView(source, 2131296363, "method 'onClick'");
    clickableView8 = clickableView0;
    clickableView0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here instead of dereferencing fields already set to null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener releases the anonymous class, which captures the activity.
    clickableView1.setOnClickListener(null);
    clickableView1 = null;
    clickableView2.setOnClickListener(null);
    clickableView2 = null;
    clickableView3.setOnClickListener(null);
    clickableView3 = null;
    clickableView4.setOnClickListener(null);
    clickableView4 = null;
    clickableView5.setOnClickListener(null);
    clickableView5 = null;
    clickableView6.setOnClickListener(null);
    clickableView6 = null;
    clickableView7.setOnClickListener(null);
    clickableView7 = null;
    clickableView8.setOnClickListener(null);
    clickableView8 = null;
  }
}
