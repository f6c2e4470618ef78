/*
 * Gives a HandScreenSettingsFragment its SingleDeviceSetViewModel as a Dagger MembersInjector: a
 * stored provider supplies the value on each injectMembers call, and a static setter writes it to
 * the fragment's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceSetFragmentInjector implements MembersInjector<HandScreenSettingsFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public DeviceSetFragmentInjector(Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(HandScreenSettingsFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Being static, this lets other injection code set the field from a view model it already holds,
   * without going through the provider.
   */
  public static void injectViewModel(HandScreenSettingsFragment instance, SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
