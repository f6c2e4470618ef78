/*
 * Sets a CheckinDetailFragment's view model field from a provider. Each injectMembers call asks
 * the provider for one instance and passes it to injectViewModel, which can also be called
 * directly.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckinDetailFragment_MembersInjector implements MembersInjector<CheckinDetailFragment> {
  private final Provider<SportDataViewModel> viewModelProvider;

  public CheckinDetailFragment_MembersInjector(Provider<SportDataViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CheckinDetailFragment> create(
      Provider<SportDataViewModel> viewModelProvider) {
    return new CheckinDetailFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CheckinDetailFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the package-private field directly, so the fragment must be in this package.
   */
  public static void injectViewModel(CheckinDetailFragment instance, SportDataViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
