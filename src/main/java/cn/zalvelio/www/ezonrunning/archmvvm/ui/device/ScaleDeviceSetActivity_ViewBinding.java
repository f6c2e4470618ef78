/*
 * Sends taps on eight views of ScaleDeviceSetActivity to its single onClick, and binds no fields.
 * The one-argument constructor searches the whole window decor view, so the layout must already be
 * set or the first lookup throws. Each tapped view is kept in a field so unbind can remove its
 * listener. unbind works once and throws IllegalStateException on any later call.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

/**
 * Wires the clicks of the activity's @OnClick views to its onClick and undoes it in unbind.
 */
public final class ScaleDeviceSetActivity_ViewBinding implements Unbinder {
  /**
   * Used only for the null check in unbind; the listeners call the final constructor parameter,
   * not this field.
   */
  private ScaleDeviceSetActivity target;

  /**
   * This and the view fields below are kept only so unbind can detach their listeners.
   */
  private View ivConnectFaqView;

  private View editNameParentView;

  private View tvSetWeightView;

  private View tvTargetWeightView;

  private View llDataDetailView;

  private View llWeightRecordView;

  private View llTrainingPlanView;

  private View btnWeightView;

  /**
   * Binds from the activity's decor view, so views anywhere in the window are found.
   */
  @UiThread
  public ScaleDeviceSetActivity_ViewBinding(ScaleDeviceSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScaleDeviceSetActivity_ViewBinding(final ScaleDeviceSetActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws, with a message naming method 'onClick'; no later view gets a listener.
    view = Utils.findRequiredView(source, R.id.iv_connect_faq, "method 'onClick'");
    ivConnectFaqView = view;
    // Every listener calls the same onClick, which has to branch on the view passed in; debouncing
    // ignores a tap that arrives before clicks are re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_name_parent, "method 'onClick'");
    editNameParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_weight, "method 'onClick'");
    tvSetWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_target_weight, "method 'onClick'");
    tvTargetWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_data_detail, "method 'onClick'");
    llDataDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weight_record, "method 'onClick'");
    llWeightRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_training_plan, "method 'onClick'");
    llTrainingPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weight, "method 'onClick'");
    btnWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException rather than fail on
    // the view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing a listener drops the anonymous listener's hold on the activity, so taps after
    // unbind no longer reach it.
    ivConnectFaqView.setOnClickListener(null);
    ivConnectFaqView = null;
    editNameParentView.setOnClickListener(null);
    editNameParentView = null;
    tvSetWeightView.setOnClickListener(null);
    tvSetWeightView = null;
    tvTargetWeightView.setOnClickListener(null);
    tvTargetWeightView = null;
    llDataDetailView.setOnClickListener(null);
    llDataDetailView = null;
    llWeightRecordView.setOnClickListener(null);
    llWeightRecordView = null;
    llTrainingPlanView.setOnClickListener(null);
    llTrainingPlanView = null;
    btnWeightView.setOnClickListener(null);
    btnWeightView = null;
  }
}
