/*
 * Binds SportDataFragment's view fields to views under a given layout root, wires the tips click,
 * and clears all of it on unbind. Each lookup uses a required-view helper that takes the field
 * name as its description, so a layout that lacks any of these ids fails at bind time rather than
 * leaving a null field. The tips view is kept in viewTipsView so unbind can detach its click
 * listener. unbind works once; a second call throws because target is already null.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.GpsSignView;
import cn.zalvelio.www.ezonrunning.view.SportTEProgressView;
import cn.zalvelio.www.ezonrunning.view.SportVOEVerView;
import cn.zalvelio.www.ezonrunning.view.StatusWidgetView;

public class SportDataFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private SportDataFragment target;

  private View viewTipsView;

  @UiThread
  public SportDataFragment_ViewBinding(final SportDataFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and onClick because this one view serves both.
    view = Utils.findRequiredView(source, R.id.view_tips, "field 'view_tips' and method 'onClick'");
    target.view_tips = Utils.castView(view, R.id.view_tips, "field 'view_tips'", TextView.class);
    viewTipsView = view;
    // ButterKnife's debouncing listener forwards a click to onClick and drops clicks that follow
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.iv_yi_hr = Utils.findRequiredViewAsType(source, R.id.iv_yi_hr, "field 'iv_yi_hr'", ImageView.class);
    target.tv_HeartRate = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_HeartRate'", TextView.class);
    target.cardviewParent = Utils.findRequiredViewAsType(source, R.id.cardview_parent, "field 'cardviewParent'", CardView.class);
    target.parentHeartView = Utils.findRequiredViewAsType(source, R.id.parentHeartView, "field 'parentHeartView'", RecyclerView.class);
    target.parentData = Utils.findRequiredView(source, R.id.parent_data, "field 'parentData'");
    target.parentAnalyze = Utils.findRequiredView(source, R.id.parentAnalyze, "field 'parentAnalyze'");
    target.teProgress = Utils.findRequiredViewAsType(source, R.id.teProgress, "field 'teProgress'", SportTEProgressView.class);
    target.fitValue = Utils.findRequiredViewAsType(source, R.id.fitValue, "field 'fitValue'", TextView.class);
    target.aeVoeView = Utils.findRequiredViewAsType(source, R.id.aeVoeView, "field 'aeVoeView'", SportVOEVerView.class);
    target.anaeVoeView = Utils.findRequiredViewAsType(source, R.id.anaeVoeView, "field 'anaeVoeView'", SportVOEVerView.class);
    target.aeValue = Utils.findRequiredViewAsType(source, R.id.aeValue, "field 'aeValue'", TextView.class);
    target.aeProgress = Utils.findRequiredViewAsType(source, R.id.aeProgress, "field 'aeProgress'", TextView.class);
    target.anaeProgress = Utils.findRequiredViewAsType(source, R.id.anaeProgress, "field 'anaeProgress'", TextView.class);
    target.anaeValue = Utils.findRequiredViewAsType(source, R.id.anaeValue, "field 'anaeValue'", TextView.class);
    target.parenRopeAnData = Utils.findRequiredViewAsType(source, R.id.parenRopeAnData, "field 'parenRopeAnData'", LinearLayout.class);
    target.parenRopeData = Utils.findRequiredViewAsType(source, R.id.parenRopeData, "field 'parenRopeData'", LinearLayout.class);
    // These three ids are looked up through the common module's R class, matching the fragment's
    // annotations.
    target.parent_gps = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.common.R.id.parent_gps, "field 'parent_gps'", LinearLayout.class);
    target.status_view_gps = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.common.R.id.status_view_gps, "field 'status_view_gps'", StatusWidgetView.class);
    target.gps_sign_view = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.common.R.id.gps_sign_view, "field 'gps_sign_view'", GpsSignView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call hits the exception above.
    this.target = null;

    target.view_tips = null;
    target.iv_yi_hr = null;
    target.tv_HeartRate = null;
    target.cardviewParent = null;
    target.parentHeartView = null;
    target.parentData = null;
    target.parentAnalyze = null;
    target.teProgress = null;
    target.fitValue = null;
    target.aeVoeView = null;
    target.anaeVoeView = null;
    target.aeValue = null;
    target.aeProgress = null;
    target.anaeProgress = null;
    target.anaeValue = null;
    target.parenRopeAnData = null;
    target.parenRopeData = null;
    target.parent_gps = null;
    target.status_view_gps = null;
    target.gps_sign_view = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    viewTipsView.setOnClickListener(null);
    viewTipsView = null;
  }
}
