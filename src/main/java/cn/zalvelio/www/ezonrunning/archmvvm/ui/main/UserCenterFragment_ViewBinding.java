/*
 * Binds the views of a user-center fragment's layout to that fragment's fields, and sends clicks
 * on them to its single onClick method. The constructor looks up each view by id in the source
 * view and casts it to the field's type before storing it on the target. Views that take clicks
 * are also kept in this object's own fields, so unbind can later remove their listeners. Every
 * listener forwards the clicked view to target.onClick, so the fragment has to tell the views
 * apart by id. The constructor runs on the UI thread after the layout exists, and unbind may
 * succeed only once; after it, every bound field on the fragment is null.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.LineProgressBar;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, and unbind checks it to detect a second
   * call.
   */
  private UserCenterFragment target;

  /**
   * These View fields keep each click-bound view so unbind can remove its listener even after the
   * fragment's own fields are nulled. For the last seven views (wechat rank through theme), the
   * fragment has no field, so these are the only references held.
   */
  private View ivPhotoView;

  private View tvLoginView;

  private View tvNicknameView;

  private View tvDescriptionView;

  private View lineviewLogView;

  private View tvVersionView;

  private View parentMealTotalView;

  private View ivLevelView;

  private View rlEditView;

  private View livPrivatePolicyView;

  private View lineviewWechatRankView;

  private View lineviewRaceView;

  private View lineviewMyrunView;

  private View lineviewCouponView;

  private View lineviewVoiceView;

  private View lineviewPermissionView;

  private View lineviewFeedbackView;

  private View ivThemeView;

  /**
   * Each lookup is a required one, so if an id is missing from the inflated layout, Butterknife
   * throws an exception. Its message uses the quoted description, which names the field and/or
   * method that needed the view. Reordering the steps does not change the result, because each
   * binding depends only on source.
   */
  @UiThread
  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    // One local is reused for each click-bound view: it is found once, cast into the fragment's
    // field, kept for unbind, and then given its listener.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call. It is used for views that
    // only need a field and take no click.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The description mentions both the field and onClick, so an error for a missing view points
    // at both bindings that rely on it.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onClick'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
    // The Butterknife debouncing listener drops rapid repeat clicks before doClick runs, so
    // onClick is not re-entered by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view itself is passed on, which is how the one onClick method learns which
        // of the eighteen click-bound views fired.
        target.onClick(v);
      }
    });
    target.ivPhotoSign = Utils.findRequiredViewAsType(source, R.id.iv_photo_sign, "field 'ivPhotoSign'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    tvNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_description, "field 'tvDescription' and method 'onClick'");
    target.tvDescription = Utils.castView(view, R.id.tv_description, "field 'tvDescription'", TextView.class);
    tvDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // parentLogined and parentExp are typed as plain View, so no cast step follows the lookup.
    target.parentLogined = Utils.findRequiredView(source, R.id.parent_logined, "field 'parentLogined'");
    target.parentExp = Utils.findRequiredView(source, R.id.parentExp, "field 'parentExp'");
    view = Utils.findRequiredView(source, R.id.lineview_log, "field 'lineview_log' and method 'onClick'");
    target.lineview_log = Utils.castView(view, R.id.lineview_log, "field 'lineview_log'", LineItemView.class);
    lineviewLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // lineview_sync_all and line_progress_bar get a field only and no click listener, so taps on
    // them never reach onClick.
    target.lineview_sync_all = Utils.findRequiredViewAsType(source, R.id.lineview_sync_all, "field 'lineview_sync_all'", LineItemView.class);
    target.line_progress_bar = Utils.findRequiredViewAsType(source, R.id.line_progress_bar, "field 'line_progress_bar'", LineProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_version, "field 'tv_version' and method 'onClick'");
    target.tv_version = Utils.castView(view, R.id.tv_version, "field 'tv_version'", TextView.class);
    tvVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.view_have_version = Utils.findRequiredView(source, R.id.view_have_version, "field 'view_have_version'");
    view = Utils.findRequiredView(source, R.id.parentMealTotal, "field 'parentMealTotal' and method 'onClick'");
    // parentMealTotal is a plain View field, so the looked-up view is assigned directly without
    // castView, and the same object then gets the listener.
    target.parentMealTotal = view;
    parentMealTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerViewBtn = Utils.findRequiredViewAsType(source, R.id.recyclerViewBtn, "field 'recyclerViewBtn'", RecyclerView.class);
    target.recyclerViewMedal = Utils.findRequiredViewAsType(source, R.id.recyclerViewMedal, "field 'recyclerViewMedal'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_level, "field 'iv_level' and method 'onClick'");
    target.iv_level = Utils.castView(view, R.id.iv_level, "field 'iv_level'", ImageView.class);
    ivLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clLogin = Utils.findRequiredViewAsType(source, R.id.cl_login, "field 'clLogin'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_edit, "field 'rlEdit' and method 'onClick'");
    target.rlEdit = Utils.castView(view, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    rlEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id lineview_private_policy feeds the field livPrivatePolicy. The id and field names
    // differ, so searching for one will not find the other.
    view = Utils.findRequiredView(source, R.id.lineview_private_policy, "field 'livPrivatePolicy' and method 'onClick'");
    target.livPrivatePolicy = Utils.castView(view, R.id.lineview_private_policy, "field 'livPrivatePolicy'", LineItemView.class);
    livPrivatePolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, views bind only a click (the description says only method 'onClick'). The
    // fragment keeps no reference to them and can react to them only through onClick's view
    // argument.
    view = Utils.findRequiredView(source, R.id.lineview_wechat_rank, "method 'onClick'");
    lineviewWechatRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_race, "method 'onClick'");
    lineviewRaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_myrun, "method 'onClick'");
    lineviewMyrunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_coupon, "method 'onClick'");
    lineviewCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_voice, "method 'onClick'");
    lineviewVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_permission, "method 'onClick'");
    lineviewPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_feedback, "method 'onClick'");
    lineviewFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_theme, "method 'onClick'");
    ivThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * This runs in a fixed order: guard and clear target, null the fragment's fields, then detach
   * every listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the guard above, even if a step below were
    // to throw.
    this.target = null;

    // Each field the constructor assigned on the fragment is nulled here, so the fragment no
    // longer holds views from the released layout. parentMealTotal is included even though it is a
    // plain View.
    target.swipeLayout = null;
    target.ivPhoto = null;
    target.ivPhotoSign = null;
    target.tvLogin = null;
    target.tvNickname = null;
    target.tvDescription = null;
    target.parentLogined = null;
    target.parentExp = null;
    target.lineview_log = null;
    target.lineview_sync_all = null;
    target.line_progress_bar = null;
    target.tv_version = null;
    target.view_have_version = null;
    target.parentMealTotal = null;
    target.recyclerViewBtn = null;
    target.recyclerViewMedal = null;
    target.iv_level = null;
    target.clLogin = null;
    target.rlEdit = null;
    target.livPrivatePolicy = null;

    // Each listener is an anonymous class that captures target, so removing it stops the views
    // from keeping the fragment reachable. Each reference is dropped right after its listener is
    // removed.
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    tvDescriptionView.setOnClickListener(null);
    tvDescriptionView = null;
    lineviewLogView.setOnClickListener(null);
    lineviewLogView = null;
    tvVersionView.setOnClickListener(null);
    tvVersionView = null;
    parentMealTotalView.setOnClickListener(null);
    parentMealTotalView = null;
    ivLevelView.setOnClickListener(null);
    ivLevelView = null;
    rlEditView.setOnClickListener(null);
    rlEditView = null;
    livPrivatePolicyView.setOnClickListener(null);
    livPrivatePolicyView = null;
    lineviewWechatRankView.setOnClickListener(null);
    lineviewWechatRankView = null;
    lineviewRaceView.setOnClickListener(null);
    lineviewRaceView = null;
    lineviewMyrunView.setOnClickListener(null);
    lineviewMyrunView = null;
    lineviewCouponView.setOnClickListener(null);
    lineviewCouponView = null;
    lineviewVoiceView.setOnClickListener(null);
    lineviewVoiceView = null;
    lineviewPermissionView.setOnClickListener(null);
    lineviewPermissionView = null;
    lineviewFeedbackView.setOnClickListener(null);
    lineviewFeedbackView = null;
    ivThemeView.setOnClickListener(null);
    ivThemeView = null;
  }
}
