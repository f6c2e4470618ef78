/*
 * Supplies SportConfigSettingFragment with its SingleDeviceSetViewModel through Dagger's
 * members-injection contract. A provider is held from construction, and each injectMembers call
 * asks it for an instance and assigns it to the fragment's field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportConfigSettingFragment_MembersInjector implements MembersInjector<SportConfigSettingFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public SportConfigSettingFragment_MembersInjector(
      Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SportConfigSettingFragment> create(
      Provider<SingleDeviceSetViewModel> viewModelProvider) {
    return new SportConfigSettingFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SportConfigSettingFragment instance) {
    // A fresh provider.get() happens on every call, so whether instances are shared depends on the
    // provider's binding.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(SportConfigSettingFragment instance,
      SingleDeviceSetViewModel viewModel) {
    // The static form lets an already obtained view model be set without going through the
    // provider.
    instance.viewModel = viewModel;
  }
}
