package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  private View viewiv_photo;
  private View viewtv_nickname;
  private View viewtv_login;
  private View viewlineview_step_target;
  private View viewlineview_notify;
  private View viewtv_description;
  private View viewiv_refresh;
  private View viewlineview_wechart_rank;
  private View viewlineview_log;
  private View viewtv_version;

  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    target.parentLogined = Utils.findRequiredViewAsType(source, R.id.parent_logined, "field 'parentLogined'", android.widget.LinearLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", android.widget.TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", android.widget.TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", android.widget.TextView.class);
    target.lineviewVoice = Utils.findRequiredViewAsType(source, R.id.lineview_voice, "field 'lineviewVoice'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", androidx.recyclerview.widget.RecyclerView.class);
    target.lineview_step_target = Utils.findRequiredViewAsType(source, R.id.lineview_step_target, "field 'lineview_step_target'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineview_wechart_rank = Utils.findRequiredViewAsType(source, R.id.lineview_wechart_rank, "field 'lineview_wechart_rank'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineview_notify = Utils.findRequiredViewAsType(source, R.id.lineview_notify, "field 'lineview_notify'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.parent_deviceList = Utils.findRequiredViewAsType(source, R.id.parent_deviceList, "field 'parent_deviceList'", android.widget.LinearLayout.class);
    target.tvWatchType = Utils.findRequiredViewAsType(source, R.id.tv_watch_type, "field 'tvWatchType'", android.widget.TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", android.widget.ImageView.class);
    target.ivTextAddDevice = Utils.findRequiredViewAsType(source, R.id.iv_text_add_device, "field 'ivTextAddDevice'", android.widget.TextView.class);
    target.lineview_log = Utils.findRequiredViewAsType(source, R.id.lineview_log, "field 'lineview_log'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", android.widget.ImageView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", android.widget.TextView.class);
    target.view_have_version = Utils.findRequiredViewAsType(source, R.id.view_have_version, "field 'view_have_version'", android.view.View.class);
    view = Utils.findRequiredView(source, R.id.iv_photo, "method 'onClick'");
    viewiv_photo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "method 'onClick'");
    viewtv_nickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    viewtv_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_step_target, "method 'onClick'");
    viewlineview_step_target = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_notify, "method 'onClick'");
    viewlineview_notify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_description, "method 'onClick'");
    viewtv_description = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onClick'");
    viewiv_refresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_wechart_rank, "method 'onClick'");
    viewlineview_wechart_rank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_log, "method 'onClick'");
    viewlineview_log = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_version, "method 'onClick'");
    viewtv_version = view;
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
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLogined = null;
    target.tvLogin = null;
    target.tvDescription = null;
    target.tvNickname = null;
    target.lineviewVoice = null;
    target.recycleview = null;
    target.lineview_step_target = null;
    target.lineview_wechart_rank = null;
    target.lineview_notify = null;
    target.parent_deviceList = null;
    target.tvWatchType = null;
    target.ivPhoto = null;
    target.ivTextAddDevice = null;
    target.lineview_log = null;
    target.ivRefresh = null;
    target.tv_version = null;
    target.view_have_version = null;
    viewiv_photo.setOnClickListener(null);
    viewiv_photo = null;
    viewtv_nickname.setOnClickListener(null);
    viewtv_nickname = null;
    viewtv_login.setOnClickListener(null);
    viewtv_login = null;
    viewlineview_step_target.setOnClickListener(null);
    viewlineview_step_target = null;
    viewlineview_notify.setOnClickListener(null);
    viewlineview_notify = null;
    viewtv_description.setOnClickListener(null);
    viewtv_description = null;
    viewiv_refresh.setOnClickListener(null);
    viewiv_refresh = null;
    viewlineview_wechart_rank.setOnClickListener(null);
    viewlineview_wechart_rank = null;
    viewlineview_log.setOnClickListener(null);
    viewlineview_log = null;
    viewtv_version.setOnClickListener(null);
    viewtv_version = null;
  }
}
