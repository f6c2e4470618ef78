/*
 * Fills CheckinPageFragment's viewModel field with a SportDataViewModel taken from the stored
 * Provider, one instance per injectMembers call, passed on to the static injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckinPageFragment_MembersInjector implements MembersInjector<CheckinPageFragment> {
  private final Provider<SportDataViewModel> viewModelProvider;

  public CheckinPageFragment_MembersInjector(Provider<SportDataViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CheckinPageFragment> create(
      Provider<SportDataViewModel> viewModelProvider) {
    return new CheckinPageFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CheckinPageFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(CheckinPageFragment instance, SportDataViewModel viewModel) {
    // Plain assignment with no null check, so whatever the provider returns is stored.
    instance.viewModel = viewModel;
  }
}
