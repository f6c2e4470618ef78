/*
 * Binds AgreeRunUserInfoFragment's annotated view fields to views found in a given root view. The
 * constructor looks up each id, checks its type and stores it in the matching fragment field. It
 * also gives three views debounced click listeners that call the fragment's onClick. unbind nulls
 * those fields, removes the listeners, and may run only once per binding.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.ImageViewHorListView;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

public class AgreeRunUserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private AgreeRunUserInfoFragment target;

  /**
   * The three clickable views are kept here only so unbind can remove their listeners after the
   * fragment fields are cleared.
   */
  private View viewLineviewMedal;

  private View viewLineviewSportFile;

  private View viewParentLiaoYiXia;

  @UiThread
  public AgreeRunUserInfoFragment_ViewBinding(AgreeRunUserInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // message names the field, here 'swipeLayout'.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'tvDeviceName'", TextView.class);
    // The view is found and cast in two steps so the same uncast reference can be stored and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.lineview_sport_file, "field 'lineviewSportFile' and method 'onClick'");
    target.lineviewSportFile = Utils.castView(view, R.id.lineview_sport_file, "field 'lineviewSportFile'", LineItemView.class);
    viewLineviewSportFile = view;
    // The listener ignores rapid repeat taps and passes the clicked view itself to onClick, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSumDistance = Utils.findRequiredViewAsType(source, R.id.tv_sum_distance, "field 'tvSumDistance'", TextView.class);
    target.tvSumDay = Utils.findRequiredViewAsType(source, R.id.tv_sum_day, "field 'tvSumDay'", TextView.class);
    target.tvSumHour = Utils.findRequiredViewAsType(source, R.id.tv_sum_hour, "field 'tvSumHour'", TextView.class);
    target.tvSumDistanceMonth = Utils.findRequiredViewAsType(source, R.id.tv_sum_distance_month, "field 'tvSumDistanceMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lineview_medal, "field 'lineviewMedal' and method 'onClick'");
    target.lineviewMedal = Utils.castView(view, R.id.lineview_medal, "field 'lineviewMedal'", LineItemView.class);
    viewLineviewMedal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivHorLvMedal = Utils.findRequiredViewAsType(source, R.id.iv_hor_lv_medal, "field 'ivHorLvMedal'", ImageViewHorListView.class);
    target.parent_no_data = Utils.findRequiredViewAsType(source, R.id.parent_no_data, "field 'parent_no_data'", LinearLayout.class);
    target.parent_vo2max = Utils.findRequiredViewAsType(source, R.id.parent_vo2max, "field 'parent_vo2max'", LinearLayout.class);
    target.parent_rusuan = Utils.findRequiredViewAsType(source, R.id.parent_rusuan, "field 'parent_rusuan'", LinearLayout.class);
    target.parent_marthon_time = Utils.findRequiredViewAsType(source, R.id.parent_marthon_time, "field 'parent_marthon_time'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.parent_liao_yi_xia, "field 'parent_liao_yi_xia' and method 'onClick'");
    target.parent_liao_yi_xia = Utils.castView(view, R.id.parent_liao_yi_xia, "field 'parent_liao_yi_xia'", TextView.class);
    viewParentLiaoYiXia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call finds target null and throws IllegalStateException instead of clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    AgreeRunUserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as used before any field is touched.
    this.target = null;

    target.swipeLayout = null;
    target.ivPhoto = null;
    target.tvNickname = null;
    target.ivSex = null;
    target.tvDescription = null;
    target.ivDevice = null;
    target.tvDeviceName = null;
    target.lineviewSportFile = null;
    target.tvSumDistance = null;
    target.tvSumDay = null;
    target.tvSumHour = null;
    target.tvSumDistanceMonth = null;
    target.lineviewMedal = null;
    target.ivHorLvMedal = null;
    target.parent_no_data = null;
    target.parent_vo2max = null;
    target.parent_rusuan = null;
    target.parent_marthon_time = null;
    target.parent_liao_yi_xia = null;

    // The anonymous listeners hold the fragment, so removing them stops the views from keeping it
    // reachable.
    viewLineviewSportFile.setOnClickListener(null);
    viewLineviewSportFile = null;
    viewLineviewMedal.setOnClickListener(null);
    viewLineviewMedal = null;
    viewParentLiaoYiXia.setOnClickListener(null);
    viewParentLiaoYiXia = null;
  }
}
