/*
 * Sets LongSeatSettingsFragment.viewModel to the SingleDeviceSetViewModel from a Provider.
 * injectMembers asks the provider each time it runs.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Hands the device-setting view model to LongSeatSettingsFragment.viewModel.
 */
public final class LongSeatSettingsFragmentInjector implements MembersInjector<LongSeatSettingsFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public LongSeatSettingsFragmentInjector(Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(LongSeatSettingsFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so a caller holding a view model can assign it directly. The field must be visible to
   * this class, so it cannot be private.
   */
  public static void injectViewModel(LongSeatSettingsFragment instance, SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
