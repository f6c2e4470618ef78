/*
 * Sets HandScreenSettingsFragment.viewModel to the SingleDeviceSetViewModel taken from a Provider.
 * injectMembers asks the provider on every call.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Hands the device-setting view model to HandScreenSettingsFragment.viewModel.
 */
public final class HandScreenSettingsFragmentInjector implements MembersInjector<HandScreenSettingsFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public HandScreenSettingsFragmentInjector(Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(HandScreenSettingsFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so code that already holds a view model can set the field without a provider. The
   * field cannot be private, because this class writes it.
   */
  public static void injectViewModel(HandScreenSettingsFragment instance, SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
