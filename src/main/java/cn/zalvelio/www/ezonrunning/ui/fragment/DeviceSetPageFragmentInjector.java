package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

public final class DeviceSetPageFragmentInjector implements MembersInjector<BloodPressurePrivateFragment> {
  /**
   * Assigns the view model field directly; the fragment must expose it at package level.
   */
  public static void injectViewModel(BloodPressurePrivateFragment instance, SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
