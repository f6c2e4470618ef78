/*
 * Injects a SingleDeviceSetViewModel into a LongSeatSettingsFragment through Dagger's
 * MembersInjector: the constructor stores a provider, and each injectMembers call fetches a view
 * model from it and assigns the fragment's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceSetDialogInjector implements MembersInjector<LongSeatSettingsFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public DeviceSetDialogInjector(Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(LongSeatSettingsFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * A plain field write with no null check, so passing null leaves the fragment with no view
   * model.
   */
  public static void injectViewModel(LongSeatSettingsFragment instance, SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
