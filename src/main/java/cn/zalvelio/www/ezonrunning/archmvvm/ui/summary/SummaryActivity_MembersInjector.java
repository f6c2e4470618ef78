/*
 * Sets SummaryActivity's viewModel field from a Provider: injectMembers asks the provider for an
 * instance on each call and hands it to the static injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.summary;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.IntValueViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SummaryActivity_MembersInjector implements MembersInjector<SummaryActivity> {
  private final Provider<IntValueViewModel> viewModelProvider;

  public SummaryActivity_MembersInjector(Provider<IntValueViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SummaryActivity> create(
      Provider<IntValueViewModel> viewModelProvider) {
    return new SummaryActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SummaryActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(SummaryActivity instance, IntValueViewModel viewModel) {
    // Writes the package-private field directly, so the activity needs no setter.
    instance.viewModel = viewModel;
  }
}
