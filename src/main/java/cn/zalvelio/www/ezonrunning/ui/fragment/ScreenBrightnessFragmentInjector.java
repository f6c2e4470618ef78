/*
 * Sets ScreenBrightnessFragment.viewModel to the SingleDeviceSetViewModel from a Provider.
 * injectMembers asks the provider each time it runs.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Hands the device-setting view model to ScreenBrightnessFragment.viewModel.
 */
public final class ScreenBrightnessFragmentInjector implements MembersInjector<ScreenBrightnessFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public ScreenBrightnessFragmentInjector(Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(ScreenBrightnessFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so a caller holding a view model can set it without a provider. The field cannot be
   * private, because this class writes it.
   */
  public static void injectViewModel(ScreenBrightnessFragment instance, SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
