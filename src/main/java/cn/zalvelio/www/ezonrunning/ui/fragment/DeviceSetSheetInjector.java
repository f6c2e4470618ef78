/*
 * Gives a ScreenBrightnessFragment its SingleDeviceSetViewModel through Dagger's MembersInjector:
 * a provider stored by the constructor is queried on each injectMembers call, and the result lands
 * in the fragment's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceSetSheetInjector implements MembersInjector<ScreenBrightnessFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public DeviceSetSheetInjector(Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(ScreenBrightnessFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * The field is overwritten without checks, so injecting twice replaces the first view model with
   * the second.
   */
  public static void injectViewModel(ScreenBrightnessFragment instance, SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
