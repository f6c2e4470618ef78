/*
 * Dagger MembersInjector for NewDeviceSetActivity: each injectMembers call gets a
 * DeviceSetViewModel from its provider and assigns it to the activity's viewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of NewDeviceSetActivity.
 */
public final class NewDeviceSetActivity_MembersInjector implements MembersInjector<NewDeviceSetActivity> {
  private final Provider<DeviceSetViewModel> viewModelProvider;

  public NewDeviceSetActivity_MembersInjector(Provider<DeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(NewDeviceSetActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so callers that already hold a DeviceSetViewModel can set the field directly, without
   * going through a Provider.
   */
  public static void injectViewModel(NewDeviceSetActivity instance, DeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
