/*
 * Connects a RunningActivity to the views of its inflated layout and later releases them. The
 * constructor finds each required view by id under source, casts it to the field's type and stores
 * it on the target. Seven of the buttons also get a click listener that forwards to the target's
 * single onClick. Those seven views are also kept in private fields so that unbind can detach
 * their listeners. unbind clears every target field, removes the listeners and then drops the
 * target, so a second call fails.
 */
package cn.zalvelio.www.ezonrunning.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

import com.amap.api.maps.MapView;

public class RunningActivity_ViewBinding<T extends RunningActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; unbind treats null here as a sign it
   * has already run.
   */
  protected T target;

  /**
   * Holds the same view assigned to btnClose, so unbind can remove its listener even though the
   * target's field is nulled first; the other six private View fields do the same for their
   * buttons.
   */
  private View btnCloseView;

  private View btnCloseLogView;

  private View btnOpenView;

  private View btnLogView;

  private View btnPauseView;

  private View btnResumeView;

  private View btnFinishView;

  @UiThread
  public RunningActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the given field description if
    // the id is absent or the view is not a MapView, so a layout missing this view fails here
    // rather than at first use.
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    View view;
    // The view is found once as a plain View so one reference can feed both the typed field and
    // the listener; the description string is used only in the error message.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", TextView.class);
    btnCloseView = view;
    // Every button forwards to the same target.onClick with the clicked view, so onClick must tell
    // the buttons apart by the view it receives. The debouncing base class drops a click that
    // arrives before the re-enable posted by an earlier click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_log, "field 'btn_close_log' and method 'onClick'");
    target.btn_close_log = Utils.castView(view, R.id.btn_close_log, "field 'btn_close_log'", TextView.class);
    btnCloseLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.parentMap = Utils.findRequiredViewAsType(source, R.id.parent_map, "field 'parentMap'", RelativeLayout.class);
    target.parent_log = Utils.findRequiredViewAsType(source, R.id.parent_log, "field 'parent_log'", RelativeLayout.class);
    target.page_parent = Utils.findRequiredViewAsType(source, R.id.page_parent, "field 'page_parent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'onClick'");
    target.btnOpen = Utils.castView(view, R.id.btn_open, "field 'btnOpen'", TextView.class);
    btnOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_log, "field 'btn_log' and method 'onClick'");
    target.btn_log = Utils.castView(view, R.id.btn_log, "field 'btn_log'", TextView.class);
    btnLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.parentData = Utils.findRequiredViewAsType(source, R.id.parent_data, "field 'parentData'", RelativeLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvPace = Utils.findRequiredViewAsType(source, R.id.tv_pace, "field 'tvPace'", TextView.class);
    target.tvAltitude = Utils.findRequiredViewAsType(source, R.id.tv_altitude, "field 'tvAltitude'", TextView.class);
    target.tvSport = Utils.findRequiredViewAsType(source, R.id.tv_sport, "field 'tvSport'", TextView.class);
    target.tvAvgstep = Utils.findRequiredViewAsType(source, R.id.tv_avgstep, "field 'tvAvgstep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onClick'");
    target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", TextView.class);
    btnPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.parentSportState = Utils.findRequiredViewAsType(source, R.id.parent_sport_state, "field 'parentSportState'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_resume, "field 'btnResume' and method 'onClick'");
    target.btnResume = Utils.castView(view, R.id.btn_resume, "field 'btnResume'", TextView.class);
    btnResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", TextView.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.parent_countdown = Utils.findRequiredViewAsType(source, R.id.parent_countdown, "field 'parent_countdown'", LinearLayout.class);
    target.parentPauseState = Utils.findRequiredViewAsType(source, R.id.parent_pause_state, "field 'parentPauseState'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of dereferencing the listener-holding views below,
    // which are null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All twenty-one fields set in the constructor are cleared, so the activity keeps no
    // references to these views after unbind.
    target.mapview = null;
    target.btnClose = null;
    target.btn_close_log = null;
    target.parentMap = null;
    target.parent_log = null;
    target.page_parent = null;
    target.btnOpen = null;
    target.btn_log = null;
    target.parentData = null;
    target.tvDistance = null;
    target.tvPace = null;
    target.tvAltitude = null;
    target.tvSport = null;
    target.tvAvgstep = null;
    target.btnPause = null;
    target.parentSportState = null;
    target.btnResume = null;
    target.btnFinish = null;
    target.tv_countdown = null;
    target.parent_countdown = null;
    target.parentPauseState = null;

    // Listeners are removed through the private references, because the target's fields were
    // nulled just above; this also releases each anonymous listener's hold on target.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnCloseLogView.setOnClickListener(null);
    btnCloseLogView = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
    btnLogView.setOnClickListener(null);
    btnLogView = null;
    btnPauseView.setOnClickListener(null);
    btnPauseView = null;
    btnResumeView.setOnClickListener(null);
    btnResumeView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;

    // Cleared last, so that any later call hits the check at the top.
    this.target = null;
  }
}
