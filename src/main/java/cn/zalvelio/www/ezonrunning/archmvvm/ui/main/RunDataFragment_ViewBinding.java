/*
 * Connects RunDataFragment to the views of its layout. The constructor looks up five views by id,
 * stores them in the fragment's fields, and routes taps on iv_voice_setting to the fragment's
 * onClick. unbind reverses all of it, so it must follow the constructor and may run only once.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.CustomTabLayout;
import cn.zalvelio.www.ezonrunning.view.DeviceStateView;
import cn.zalvelio.www.ezonrunning.view.LineProgressBar;

public class RunDataFragment_ViewBinding implements Unbinder {
  private RunDataFragment target;

  /**
   * Kept apart from the target's field so that unbind can still detach the listener after that
   * field is cleared.
   */
  private View voiceSettingView;

  @UiThread
  public RunDataFragment_ViewBinding(final RunDataFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.iv_voice_setting, "field 'iv_voice_setting' and method 'onClick'");
    target.iv_voice_setting = view;
    voiceSettingView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a burst of taps opens
    // the voice settings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.deviceStateView = Utils.findRequiredViewAsType(source, R.id.device_state_view, "field 'deviceStateView'", DeviceStateView.class);
    target.line_progress_bar = Utils.findRequiredViewAsType(source, R.id.line_progress_bar, "field 'line_progress_bar'", LineProgressBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.run_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunDataFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_voice_setting = null;
    target.deviceStateView = null;
    target.line_progress_bar = null;
    target.tabLayout = null;
    target.viewPager = null;

    voiceSettingView.setOnClickListener(null);
    voiceSettingView = null;
  }
}
