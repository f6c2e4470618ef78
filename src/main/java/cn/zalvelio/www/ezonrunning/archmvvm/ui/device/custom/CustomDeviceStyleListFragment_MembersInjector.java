/*
 * Gives CustomDeviceStyleListFragment its DeviceDialViewModel through Dagger members injection.
 * The held provider is called on each injectMembers and its result is set on the fragment's
 * viewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceDialViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomDeviceStyleListFragment_MembersInjector implements MembersInjector<CustomDeviceStyleListFragment> {
  private final Provider<DeviceDialViewModel> viewModelProvider;

  public CustomDeviceStyleListFragment_MembersInjector(
      Provider<DeviceDialViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CustomDeviceStyleListFragment> create(
      Provider<DeviceDialViewModel> viewModelProvider) {
    return new CustomDeviceStyleListFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CustomDeviceStyleListFragment instance) {
    // Each call obtains a new value from the provider; whether it is the same object as elsewhere
    // depends on how the binding is scoped.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(CustomDeviceStyleListFragment instance,
      DeviceDialViewModel viewModel) {
    // Bypasses the provider and assigns the given view model directly.
    instance.viewModel = viewModel;
  }
}
