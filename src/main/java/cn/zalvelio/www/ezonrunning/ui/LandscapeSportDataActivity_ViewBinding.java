/*
 * Binds the views of a landscape sport-data screen onto fields of LandscapeSportDataActivity and
 * wires its clicks, then releases them again. The constructor looks up each required view by id
 * inside source, casts it to the field's type and stores it on target. The close button and the
 * four parent layouts also get a debouncing click listener that forwards to target.onClick. unbind
 * is meant to run once after construction: it nulls every bound field and detaches the five
 * listeners, and a second call throws.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartTouchView;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartView;

public class LandscapeSportDataActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; set to null on unbind, which is how a repeated
   * unbind is detected.
   */
  private LandscapeSportDataActivity target;

  /**
   * These five references are held apart from the activity's fields so unbind can still remove
   * their listeners after those fields have been nulled.
   */
  private View viewBtnClose;

  private View viewParentHr;

  private View viewParentPace;

  private View viewParentStep;

  private View viewParentAlti;

  @UiThread
  public LandscapeSportDataActivity_ViewBinding(final LandscapeSportDataActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error if the id is absent from source or the view is not of
    // the given class; the quoted text names the field in that error.
    target.multiChart = Utils.findRequiredViewAsType(source, R.id.multiChart, "field 'multiChart'", MultiLineChartView.class);
    target.multiChartTouch = Utils.findRequiredViewAsType(source, R.id.multiChartTouch, "field 'multiChartTouch'", MultiLineChartTouchView.class);
    target.tvHrValue = Utils.findRequiredViewAsType(source, R.id.tv_hr_value, "field 'tvHrValue'", TextView.class);
    target.tvHrTitle = Utils.findRequiredViewAsType(source, R.id.tv_hr_title, "field 'tvHrTitle'", TextView.class);
    target.tvPaceValue = Utils.findRequiredViewAsType(source, R.id.tv_pace_value, "field 'tvPaceValue'", TextView.class);
    target.tvPaceTitle = Utils.findRequiredViewAsType(source, R.id.tv_pace_title, "field 'tvPaceTitle'", TextView.class);
    target.tvStepValue = Utils.findRequiredViewAsType(source, R.id.tv_step_value, "field 'tvStepValue'", TextView.class);
    target.tvStepTitle = Utils.findRequiredViewAsType(source, R.id.tv_step_title, "field 'tvStepTitle'", TextView.class);
    target.tvAltiValue = Utils.findRequiredViewAsType(source, R.id.tv_alti_value, "field 'tvAltiValue'", TextView.class);
    target.tvAltiTitle = Utils.findRequiredViewAsType(source, R.id.tv_alti_title, "field 'tvAltiTitle'", TextView.class);
    // Clickable views are looked up untyped first so the same reference can both take the listener
    // and be cast into the field; the description names both for error reporting.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    viewBtnClose = view;
    // The debouncing listener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share this single target.onClick, so the activity must tell
        // them apart by the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_hr, "field 'parentHr' and method 'onClick'");
    target.parentHr = Utils.castView(view, R.id.parent_hr, "field 'parentHr'", LinearLayout.class);
    viewParentHr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_pace, "field 'parentPace' and method 'onClick'");
    target.parentPace = Utils.castView(view, R.id.parent_pace, "field 'parentPace'", LinearLayout.class);
    viewParentPace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_step, "field 'parentStep' and method 'onClick'");
    target.parentStep = Utils.castView(view, R.id.parent_step, "field 'parentStep'", LinearLayout.class);
    viewParentStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_alti, "field 'parentAlti' and method 'onClick'");
    target.parentAlti = Utils.castView(view, R.id.parent_alti, "field 'parentAlti'", LinearLayout.class);
    viewParentAlti = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This layout is bound as a field only and gets no click listener.
    target.parent_empty_fill = Utils.findRequiredViewAsType(source, R.id.parent_empty_fill, "field 'parent_empty_fill'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before any work, so a second call sees null and
    // throws instead of clearing again.
    LandscapeSportDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiChart = null;
    target.multiChartTouch = null;
    target.tvHrValue = null;
    target.tvHrTitle = null;
    target.tvPaceValue = null;
    target.tvPaceTitle = null;
    target.tvStepValue = null;
    target.tvStepTitle = null;
    target.tvAltiValue = null;
    target.tvAltiTitle = null;
    target.btnClose = null;
    target.parentHr = null;
    target.parentPace = null;
    target.parentStep = null;
    target.parentAlti = null;
    target.parent_empty_fill = null;

    // Removing the listeners stops the views from holding the anonymous listeners, each of which
    // references the activity.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewParentHr.setOnClickListener(null);
    viewParentHr = null;
    viewParentPace.setOnClickListener(null);
    viewParentPace = null;
    viewParentStep.setOnClickListener(null);
    viewParentStep = null;
    viewParentAlti.setOnClickListener(null);
    viewParentAlti = null;
  }
}
