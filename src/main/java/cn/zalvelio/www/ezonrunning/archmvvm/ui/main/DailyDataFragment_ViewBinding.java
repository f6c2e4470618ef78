/*
 * Connects DailyDataFragment's fields and click handling to views found under a root view. The
 * constructor looks up each required id, casts it where a field needs a type and stores it on the
 * fragment. For seven clickable views it also attaches a listener that forwards to the fragment's
 * onClick. unbind reverses this by clearing the fragment's view fields and detaching every
 * listener, and a second call throws, so it must run once, after the constructor.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.StepHrChartView;

public class DailyDataFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; null after unbind, which is how a repeated unbind is detected.
   */
  private DailyDataFragment target;

  /**
   * Each of these holds one clickable view only so that unbind can detach its listener.
   */
  private View view7f0906a6;

  private View view7f0906a7;

  private View view7f0901cc;

  private View view7f0902e4;

  private View view7f0902e5;

  private View view7f090260;

  private View view7f090261;

  @UiThread
  public DailyDataFragment_ViewBinding(final DailyDataFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView fail, and the quoted text names the field and method for
    // that error; castView checks the type the field expects.
    view = Utils.findRequiredView(source, R.id.step_chart_view, "field 'step_chart_view' and method 'onClick'");
    target.step_chart_view = Utils.castView(view, R.id.step_chart_view, "field 'step_chart_view'", StepHrChartView.class);
    view7f0906a6 = view;
    // The listener drops rapid repeat clicks and passes the rest to onClick, which decides by view
    // id what to open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_chart_view_device, "field 'step_chart_view_device' and method 'onClick'");
    target.step_chart_view_device = Utils.castView(view, R.id.step_chart_view_device, "field 'step_chart_view_device'", StepHrChartView.class);
    view7f0906a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hr_chart_view, "field 'hr_chart_view' and method 'onClick'");
    target.hr_chart_view = Utils.castView(view, R.id.hr_chart_view, "field 'hr_chart_view'", StepHrChartView.class);
    view7f0901cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kcal_chart_view, "field 'kcal_chart_view' and method 'onClick'");
    target.kcal_chart_view = Utils.castView(view, R.id.kcal_chart_view, "field 'kcal_chart_view'", StepHrChartView.class);
    view7f0902e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kcal_chart_view_phone, "field 'kcal_chart_view_phone' and method 'onClick'");
    target.kcal_chart_view_phone = Utils.castView(view, R.id.kcal_chart_view_phone, "field 'kcal_chart_view_phone'", StepHrChartView.class);
    view7f0902e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views only fill fields and get no click listener.
    target.parent_kcal = Utils.findRequiredViewAsType(source, R.id.parent_kcal, "field 'parent_kcal'", LinearLayout.class);
    target.parent_hr = Utils.findRequiredViewAsType(source, R.id.parent_hr, "field 'parent_hr'", LinearLayout.class);
    target.parentScrollView = Utils.findRequiredViewAsType(source, R.id.parentScrollView, "field 'parentScrollView'", NestedScrollView.class);
    target.tv_no_hr = Utils.findRequiredView(source, R.id.tv_no_hr, "field 'tv_no_hr'");
    // The two introduce icons get a listener but no field, so the fragment reaches them only
    // through onClick.
    view = Utils.findRequiredView(source, R.id.iv_introduce_step, "method 'onClick'");
    view7f090260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_introduce_device, "method 'onClick'");
    view7f090261 = view;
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
    DailyDataFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.step_chart_view = null;
    target.step_chart_view_device = null;
    target.hr_chart_view = null;
    target.kcal_chart_view = null;
    target.kcal_chart_view_phone = null;
    target.parent_kcal = null;
    target.parent_hr = null;
    target.parentScrollView = null;
    target.tv_no_hr = null;

    // Clearing listeners drops the anonymous classes that hold the fragment, so the views no
    // longer lead back to it.
    view7f0906a6.setOnClickListener(null);
    view7f0906a6 = null;
    view7f0906a7.setOnClickListener(null);
    view7f0906a7 = null;
    view7f0901cc.setOnClickListener(null);
    view7f0901cc = null;
    view7f0902e4.setOnClickListener(null);
    view7f0902e4 = null;
    view7f0902e5.setOnClickListener(null);
    view7f0902e5 = null;
    view7f090260.setOnClickListener(null);
    view7f090260 = null;
    view7f090261.setOnClickListener(null);
    view7f090261 = null;
  }
}
