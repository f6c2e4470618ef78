/*
 * Assigns a SleepViewModel from a Provider to a SleepSummaryActivity's viewModel field, following
 * the same pattern as the sleep fragments' injectors.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sleep.SleepViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SleepSummaryActivity_MembersInjector implements MembersInjector<SleepSummaryActivity> {
  private final Provider<SleepViewModel> viewModelProvider;

  public SleepSummaryActivity_MembersInjector(Provider<SleepViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SleepSummaryActivity> create(
      Provider<SleepViewModel> viewModelProvider) {
    return new SleepSummaryActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SleepSummaryActivity instance) {
    // The field must be set before the activity reads viewModel; a second call overwrites it with
    // whatever the Provider returns next.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(SleepSummaryActivity instance, SleepViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
