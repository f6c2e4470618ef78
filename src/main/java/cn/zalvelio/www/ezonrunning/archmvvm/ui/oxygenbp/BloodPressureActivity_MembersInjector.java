/*
 * Assigns an OxygenBPViewModel from a javax.inject Provider to the viewModel field of a
 * BloodPressureActivity, following Dagger's MembersInjector contract.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.oxygenbp;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.OxygenBPViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BloodPressureActivity_MembersInjector implements MembersInjector<BloodPressureActivity> {
  private final Provider<OxygenBPViewModel> viewModelProvider;

  public BloodPressureActivity_MembersInjector(Provider<OxygenBPViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<BloodPressureActivity> create(
      Provider<OxygenBPViewModel> viewModelProvider) {
    return new BloodPressureActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(BloodPressureActivity instance) {
    // get() is called once per injection, so whether each activity receives a fresh or a shared
    // view model depends on how the provider is scoped.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(BloodPressureActivity instance, OxygenBPViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
