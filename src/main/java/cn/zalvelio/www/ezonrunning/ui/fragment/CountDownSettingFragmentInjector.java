/*
 * Dagger members injector. Each injectMembers call fetches whatever the provider returns and hands
 * it to the static injectViewModel, which writes it directly into
 * CountDownSettingFragment.viewModel. That direct write needs the field visible within this
 * package.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Hands the device-setting view model to CountDownSettingFragment.viewModel.
 */
public final class CountDownSettingFragmentInjector implements MembersInjector<CountDownSettingFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public CountDownSettingFragmentInjector(Provider<SingleDeviceSetViewModel> viewModelProvider) {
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
