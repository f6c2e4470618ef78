/*
 * Supplies CustomDeviceDialStyleActivity with a DeviceDialViewModel by Dagger members injection.
 * The stored provider is queried on each injectMembers call, and the result is written to the
 * activity's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceDialViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomDeviceDialStyleActivity_MembersInjector implements MembersInjector<CustomDeviceDialStyleActivity> {
  private final Provider<DeviceDialViewModel> viewModelProvider;

  public CustomDeviceDialStyleActivity_MembersInjector(
      Provider<DeviceDialViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CustomDeviceDialStyleActivity> create(
      Provider<DeviceDialViewModel> viewModelProvider) {
    return new CustomDeviceDialStyleActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CustomDeviceDialStyleActivity instance) {
    // The provider is asked anew on each call, so sharing of instances rests on its binding scope.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(CustomDeviceDialStyleActivity instance,
      DeviceDialViewModel viewModel) {
    // Direct assignment is usable on its own when a view model is already at hand.
    instance.viewModel = viewModel;
  }
}
