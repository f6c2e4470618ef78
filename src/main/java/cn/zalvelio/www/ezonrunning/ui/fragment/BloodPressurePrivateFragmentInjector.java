/*
 * Dagger members injector. injectMembers asks the provider for a SingleDeviceSetViewModel on every
 * call and passes it to injectViewModel, which assigns it straight to the fragment's field. The
 * static method can also be called directly with a value already in hand. The field must stay
 * visible within this package.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Hands the device-setting view model to BloodPressurePrivateFragment.viewModel.
 */
public final class BloodPressurePrivateFragmentInjector implements MembersInjector<BloodPressurePrivateFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public BloodPressurePrivateFragmentInjector(Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(BloodPressurePrivateFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(BloodPressurePrivateFragment instance, SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
