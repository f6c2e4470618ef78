/*
 * Supplies a BloodPressurePrivateFragment with a SingleDeviceSetViewModel as a Dagger
 * MembersInjector: the constructor keeps a provider, injectMembers draws one view model from it,
 * and the static setter assigns that to the fragment's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceSetPageFragmentInjector implements MembersInjector<BloodPressurePrivateFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public DeviceSetPageFragmentInjector(Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(BloodPressurePrivateFragment instance) {
    // The value is fetched at injection time, not at construction, so each injected fragment gets
    // whatever the provider yields for that call.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(BloodPressurePrivateFragment instance, SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
