/*
 * Wires the views of an AnalyzeFragment layout into the fragment's fields and sends clicks on five
 * of them to the fragment's single onClick handler. The constructor looks up each view by id under
 * the given root and casts it to the field's type. It keeps the five clickable views in private
 * fields so that unbind can later detach their listeners. unbind nulls every bound field on the
 * fragment, clears the five listeners, and throws if it is called a second time.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.ExerciseEffectView;
import cn.zalvelio.www.ezonrunning.view.LactateView;
import cn.zalvelio.www.ezonrunning.view.RadarView;
import cn.zalvelio.www.ezonrunning.view.RunPowerView;
import cn.zalvelio.www.ezonrunning.view.WillView;

public class AnalyzeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind sets it to null, and the null value
   * marks the bindings as cleared.
   */
  private AnalyzeFragment target;

  /**
   * Kept only so unbind can remove the click listener; the radar, power, will, analyze and lactate
   * views each have one such field.
   */
  private View viewRadar;

  private View viewPower;

  private View viewWill;

  private View viewAnalyze;

  private View viewLactate;

  /**
   * Must run on the UI thread. Each findRequired call throws if the id is missing under source,
   * and each cast throws if the view has another type, so a layout mismatch shows up here and not
   * as a null field later.
   */
  @UiThread
  public AnalyzeFragment_ViewBinding(final AnalyzeFragment target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message; this view is both a bound field and a
    // click source.
    view = Utils.findRequiredView(source, R.id.radarView, "field 'radarView' and method 'onClick'");
    target.radarView = Utils.castView(view, R.id.radarView, "field 'radarView'", RadarView.class);
    viewRadar = view;
    // A DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.runPowerView = Utils.findRequiredViewAsType(source, R.id.runPowerView, "field 'runPowerView'", RunPowerView.class);
    target.textViewPower = Utils.findRequiredViewAsType(source, R.id.textViewPower, "field 'textViewPower'", TextView.class);
    target.powerIntroduce = Utils.findRequiredViewAsType(source, R.id.powerIntroduce, "field 'powerIntroduce'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_power, "field 'llPower' and method 'onClick'");
    target.llPower = Utils.castView(view, R.id.ll_power, "field 'llPower'", LinearLayout.class);
    viewPower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.willView = Utils.findRequiredViewAsType(source, R.id.willView, "field 'willView'", WillView.class);
    target.textViewWill = Utils.findRequiredViewAsType(source, R.id.textViewWill, "field 'textViewWill'", TextView.class);
    target.willIntroduce = Utils.findRequiredViewAsType(source, R.id.willIntroduce, "field 'willIntroduce'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_will, "field 'llWill' and method 'onClick'");
    target.llWill = Utils.castView(view, R.id.ll_will, "field 'llWill'", LinearLayout.class);
    viewWill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.analyzeView = Utils.findRequiredViewAsType(source, R.id.analyzeView, "field 'analyzeView'", ExerciseEffectView.class);
    target.textViewAnalyze = Utils.findRequiredViewAsType(source, R.id.textViewAnalyze, "field 'textViewAnalyze'", TextView.class);
    target.analyzeIntroduce = Utils.findRequiredViewAsType(source, R.id.analyzeIntroduce, "field 'analyzeIntroduce'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_analyze, "field 'llAnalyze' and method 'onClick'");
    target.llAnalyze = Utils.castView(view, R.id.ll_analyze, "field 'llAnalyze'", LinearLayout.class);
    viewAnalyze = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, com.crrepa.ble.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tv_not_vip = Utils.findRequiredViewAsType(source, R.id.tv_not_vip, "field 'tv_not_vip'", TextView.class);
    target.lactateView = Utils.findRequiredViewAsType(source, R.id.lactateView, "field 'lactateView'", LactateView.class);
    // The lactate row is looked up only to attach a click listener; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.ll_lactate, "method 'onClick'");
    viewLactate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reads target and clears it before doing anything else, so a second call fails the null check
   * and throws instead of clearing fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    AnalyzeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radarView = null;
    target.runPowerView = null;
    target.textViewPower = null;
    target.powerIntroduce = null;
    target.llPower = null;
    target.willView = null;
    target.textViewWill = null;
    target.willIntroduce = null;
    target.llWill = null;
    target.analyzeView = null;
    target.textViewAnalyze = null;
    target.analyzeIntroduce = null;
    target.llAnalyze = null;
    target.scrollView = null;
    target.tv_not_vip = null;
    target.lactateView = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the fragment.
    viewRadar.setOnClickListener(null);
    viewRadar = null;
    viewPower.setOnClickListener(null);
    viewPower = null;
    viewWill.setOnClickListener(null);
    viewWill = null;
    viewAnalyze.setOnClickListener(null);
    viewAnalyze = null;
    viewLactate.setOnClickListener(null);
    viewLactate = null;
  }
}
