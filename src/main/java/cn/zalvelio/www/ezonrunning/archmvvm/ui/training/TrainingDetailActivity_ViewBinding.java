/*
 * Wires tv_choose_plan, combo_parent and desc_parent to TrainingDetailActivity.onClick and keeps a
 * reference to each view so unbind can detach its listener. Construct it only after the activity's
 * layout is set, because every view is required. Call unbind once when the activity is torn down.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

/**
 * Connects the views of the @OnClick annotation of TrainingDetailActivity to its onClick and undoes this in unbind.
 */
public final class TrainingDetailActivity_ViewBinding implements Unbinder {
  private TrainingDetailActivity target;

  private View viewTvChoosePlan;
  private View viewComboParent;
  private View viewDescParent;

  @UiThread
  public TrainingDetailActivity_ViewBinding(TrainingDetailActivity target) {
    // With no source given, lookups search the window's decor view, which holds the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingDetailActivity_ViewBinding(final TrainingDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the string names this binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_choose_plan, "method 'onClick'");
    viewTvChoosePlan = view;
    // DebouncingOnClickListener ignores a click that follows another too closely. All three views
    // reach the same onClick, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.combo_parent, "method 'onClick'");
    viewComboParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.desc_parent, "method 'onClick'");
    viewDescParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TrainingDetailActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewTvChoosePlan.setOnClickListener(null);
    viewTvChoosePlan = null;
    viewComboParent.setOnClickListener(null);
    viewComboParent = null;
    viewDescParent.setOnClickListener(null);
    viewDescParent = null;
  }
}
