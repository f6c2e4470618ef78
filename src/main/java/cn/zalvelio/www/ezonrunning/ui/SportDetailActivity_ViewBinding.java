/*
 * Binds SportDetailActivity's header, tab indicators, pager and loading view. The constructor
 * stores eighteen views in the activity's fields, then attaches debounced listeners that forward
 * to target.onClick to eight views: the left area, the back icon, and the icon and text of the
 * radar, circle and checkin tabs. Each clickable view is also kept in a field here so unbind can
 * detach its listener. unbind clears target first, then the activity's fields, then the listeners.
 * The constructor runs on the UI thread with the inflated layout, and unbind runs only once.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class SportDetailActivity_ViewBinding implements Unbinder {
  private SportDetailActivity target;

  private View viewparent_left;
  private View viewiv_back;
  private View viewradar_icon_indicator;
  private View viewradar_text_indicator;
  private View viewcircle_icon_indicator;
  private View viewcircle_text_indicator;
  private View viewcheckin_icon_indicator;
  private View viewcheckin_text_indicator;

  @UiThread
  public SportDetailActivity_ViewBinding(final SportDetailActivity target, View source) {
    this.target = target;

    // view is reused for each clickable lookup. It is copied into its own field before the
    // listener is set so unbind can reach it.
    View view;
    // Each lookup throws IllegalStateException, with the quoted field name in the message, when
    // source lacks the id or the view is not of the stated class, for example a TextView found
    // where an ImageView is expected.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", android.widget.ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", android.widget.TextView.class);
    target.parentTitle = Utils.findRequiredViewAsType(source, R.id.parent_title, "field 'parentTitle'", android.widget.LinearLayout.class);
    target.radarIconIndicator = Utils.findRequiredViewAsType(source, R.id.radar_icon_indicator, "field 'radarIconIndicator'", android.widget.ImageView.class);
    target.radarTextIndicator = Utils.findRequiredViewAsType(source, R.id.radar_text_indicator, "field 'radarTextIndicator'", android.widget.TextView.class);
    // The indicator line is bound as a plain View, so any view type under that id passes the cast.
    target.radarTextIndicatorLine = Utils.findRequiredViewAsType(source, R.id.radar_text_indicator_line, "field 'radarTextIndicatorLine'", android.view.View.class);
    target.circleIconIndicator = Utils.findRequiredViewAsType(source, R.id.circle_icon_indicator, "field 'circleIconIndicator'", android.widget.ImageView.class);
    target.circleTextIndicator = Utils.findRequiredViewAsType(source, R.id.circle_text_indicator, "field 'circleTextIndicator'", android.widget.TextView.class);
    target.checkinIconIndicator = Utils.findRequiredViewAsType(source, R.id.checkin_icon_indicator, "field 'checkinIconIndicator'", android.widget.ImageView.class);
    target.checkinTextIndicator = Utils.findRequiredViewAsType(source, R.id.checkin_text_indicator, "field 'checkinTextIndicator'", android.widget.TextView.class);
    target.parentTextIndicator = Utils.findRequiredViewAsType(source, R.id.parent_text_indicator, "field 'parentTextIndicator'", android.widget.LinearLayout.class);
    target.parentIconIndicator = Utils.findRequiredViewAsType(source, R.id.parent_icon_indicator, "field 'parentIconIndicator'", android.widget.LinearLayout.class);
    target.iconIndicatorLine = Utils.findRequiredViewAsType(source, R.id.icon_indicator_line, "field 'iconIndicatorLine'", android.view.View.class);
    target.parentIndicator = Utils.findRequiredViewAsType(source, R.id.parent_indicator, "field 'parentIndicator'", android.widget.LinearLayout.class);
    // parent_content must be an androidx ViewPager; any other pager type fails the cast here.
    target.parentContent = Utils.findRequiredViewAsType(source, R.id.parent_content, "field 'parentContent'", androidx.viewpager.widget.ViewPager.class);
    target.coverHeaderLayout = Utils.findRequiredViewAsType(source, R.id.coverHeaderLayout, "field 'coverHeaderLayout'", cn.zalvelio.www.ezonrunning.view.NestParent.class);
    target.parentLeft = Utils.findRequiredViewAsType(source, R.id.parent_left, "field 'parentLeft'", android.widget.LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", cn.zalvelio.www.ezonrunning.view.LoadingView.class);
    // parent_left and iv_back are looked up a second time for click binding. These lookups resolve
    // to the same views already stored in parentLeft and ivBack.
    view = Utils.findRequiredView(source, R.id.parent_left, "method 'onClick'");
    viewparent_left = view;
    // All eight listeners call the same target.onClick, so the activity must branch on the id of
    // the view passed in. DebouncingOnClickListener shares one enabled flag across all its
    // instances, so a second tap on any of these views within the same frame is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewiv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The icon and the text of each tab are bound separately, so tapping either one reaches
    // onClick. The indicator lines get no listener.
    view = Utils.findRequiredView(source, R.id.radar_icon_indicator, "method 'onClick'");
    viewradar_icon_indicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radar_text_indicator, "method 'onClick'");
    viewradar_text_indicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_icon_indicator, "method 'onClick'");
    viewcircle_icon_indicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_text_indicator, "method 'onClick'");
    viewcircle_text_indicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkin_icon_indicator, "method 'onClick'");
    viewcheckin_icon_indicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkin_text_indicator, "method 'onClick'");
    viewcheckin_text_indicator = view;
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
    SportDetailActivity target = this.target;
    // A second unbind fails here, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means the activity no longer holds references to the layout's
    // views.
    target.ivBack = null;
    target.tvTitle = null;
    target.parentTitle = null;
    target.radarIconIndicator = null;
    target.radarTextIndicator = null;
    target.radarTextIndicatorLine = null;
    target.circleIconIndicator = null;
    target.circleTextIndicator = null;
    target.checkinIconIndicator = null;
    target.checkinTextIndicator = null;
    target.parentTextIndicator = null;
    target.parentIconIndicator = null;
    target.iconIndicatorLine = null;
    target.parentIndicator = null;
    target.parentContent = null;
    target.coverHeaderLayout = null;
    target.parentLeft = null;
    target.loadingView = null;
    // Removing each listener breaks the link from the view to its anonymous listener, which
    // captures target.
    viewparent_left.setOnClickListener(null);
    viewparent_left = null;
    viewiv_back.setOnClickListener(null);
    viewiv_back = null;
    viewradar_icon_indicator.setOnClickListener(null);
    viewradar_icon_indicator = null;
    viewradar_text_indicator.setOnClickListener(null);
    viewradar_text_indicator = null;
    viewcircle_icon_indicator.setOnClickListener(null);
    viewcircle_icon_indicator = null;
    viewcircle_text_indicator.setOnClickListener(null);
    viewcircle_text_indicator = null;
    viewcheckin_icon_indicator.setOnClickListener(null);
    viewcheckin_icon_indicator = null;
    viewcheckin_text_indicator.setOnClickListener(null);
    viewcheckin_text_indicator = null;
  }
}
