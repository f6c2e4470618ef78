/*
 * Sets the fragment's viewModel field: injectMembers asks the provider for an instance on each
 * call and hands it to the static injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.summary;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.IntValueViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SummaryItemFragment_MembersInjector implements MembersInjector<SummaryItemFragment> {
  private final Provider<IntValueViewModel> viewModelProvider;

  public SummaryItemFragment_MembersInjector(Provider<IntValueViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SummaryItemFragment> create(
      Provider<IntValueViewModel> viewModelProvider) {
    return new SummaryItemFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SummaryItemFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the field directly, so viewModel must stay non-private.
   */
  public static void injectViewModel(SummaryItemFragment instance, IntValueViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
