/*
 * Injects a SingleDeviceSetViewModel into a CountDownSettingFragment through Dagger's
 * MembersInjector: the provider kept by the constructor is queried on each injectMembers call and
 * the result is written to the fragment's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceSetListFragmentInjector implements MembersInjector<CountDownSettingFragment> {
  /**
   * The provider is stored instead of being resolved at construction, so no view model is obtained
   * until a fragment is actually injected.
   */
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public DeviceSetListFragmentInjector(Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(CountDownSettingFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(CountDownSettingFragment instance, SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
