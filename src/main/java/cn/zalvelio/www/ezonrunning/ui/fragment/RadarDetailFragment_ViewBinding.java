/*
 * Copies views from the fragment's inflated layout into the fragment's fields and attaches click
 * handlers, then undoes both in unbind. The constructor resolves each view by id from source,
 * assigns it to target, and keeps the four clickable views in its own fields. Each click on those
 * four views goes to target.onClick through a DebouncingOnClickListener. unbind must be called at
 * most once: it nulls the fragment's fields, removes the four listeners, then drops target, so a
 * second call throws.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.RadarView;
import cn.zalvelio.www.ezonrunning.view.RunPowerView;
import cn.zalvelio.www.ezonrunning.view.WillView;

import com.amap.api.maps.MapView;

public class RadarDetailFragment_ViewBinding<T extends RadarDetailFragment> implements Unbinder {
  /**
   * Held until unbind; a null value here is how unbind detects that the bindings were already
   * cleared.
   */
  protected T target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners later.
   */
  private View view2131755380;

  private View view2131755383;

  private View view2131755385;

  private View view2131755378;

  /**
   * Each required lookup throws if its id is absent from source, and the quoted description names
   * the field or method in that error; source must already contain the fragment's layout.
   */
  @UiThread
  public RadarDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRadarView = Utils.findRequiredViewAsType(source, R.id.radaView, "field 'mRadarView'", RadarView.class);
    // A plain lookup followed by castView is used because this view both fills a field and
    // receives a click listener, so the uncast reference is kept too.
    view = Utils.findRequiredView(source, R.id.powerIntroduce, "field 'runValueIntroduce' and method 'onClick'");
    target.runValueIntroduce = Utils.castView(view, R.id.powerIntroduce, "field 'runValueIntroduce'", ImageView.class);
    view2131755380 = view;
    // The debouncing listener filters rapid repeat taps before doClick forwards the view to the
    // fragment's shared onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlPower = Utils.findRequiredViewAsType(source, R.id.ll_power, "field 'mLlPower'", LinearLayout.class);
    target.mLlWill = Utils.findRequiredViewAsType(source, R.id.ll_will, "field 'mLlWill'", LinearLayout.class);
    target.mRunPowerView = Utils.findRequiredViewAsType(source, R.id.runPowerView, "field 'mRunPowerView'", RunPowerView.class);
    view = Utils.findRequiredView(source, R.id.willIntroduce, "field 'yiLiIntroduce' and method 'onClick'");
    target.yiLiIntroduce = Utils.castView(view, R.id.willIntroduce, "field 'yiLiIntroduce'", ImageView.class);
    view2131755383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.willView = Utils.findRequiredViewAsType(source, R.id.willView, "field 'willView'", WillView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.parent_radar_info = Utils.findRequiredViewAsType(source, R.id.parent_radar_info, "field 'parent_radar_info'", LinearLayout.class);
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    target.tvMapDistance = Utils.findRequiredViewAsType(source, R.id.tv_map_distance, "field 'tvMapDistance'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.parent_map = Utils.findRequiredViewAsType(source, R.id.parent_map, "field 'parent_map'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // This view and raderIntroduce get only a click handler and no fragment field, so only the
    // local reference is stored.
    view = Utils.findRequiredView(source, R.id.iv_map_full, "method 'onClick'");
    view2131755385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.raderIntroduce, "method 'onClick'");
    view2131755378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses must call through because of CallSuper; clearing fields before listeners means the
   * fragment stops holding views even if a listener removal throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadarView = null;
    target.runValueIntroduce = null;
    target.mLlPower = null;
    target.mLlWill = null;
    target.mRunPowerView = null;
    target.yiLiIntroduce = null;
    target.willView = null;
    target.recycleview = null;
    target.parent_radar_info = null;
    target.mapview = null;
    target.tvMapDistance = null;
    target.tvLocation = null;
    target.parent_map = null;
    target.scrollView = null;

    // Removing the listeners drops the anonymous objects that capture target, so the views no
    // longer keep the fragment reachable.
    view2131755380.setOnClickListener(null);
    view2131755380 = null;
    view2131755383.setOnClickListener(null);
    view2131755383 = null;
    view2131755385.setOnClickListener(null);
    view2131755385 = null;
    view2131755378.setOnClickListener(null);
    view2131755378 = null;

    this.target = null;
  }
}
