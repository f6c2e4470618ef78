package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

public final class DeviceSetListFragmentInjector implements MembersInjector<CountDownSettingFragment> {
  /**
   * Assigns the view model field directly; the fragment must expose it at package level.
   */
  public static void injectViewModel(CountDownSettingFragment instance, SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
