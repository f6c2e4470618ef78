/*
 * Fills CirclePageFragment's view model field: each injectMembers call takes one
 * SportDataViewModel from the provider and passes it to injectViewModel, which writes the
 * package-private field directly, so the fragment must stay in this package with that field
 * non-private.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CirclePageFragment_MembersInjector implements MembersInjector<CirclePageFragment> {
  private final Provider<SportDataViewModel> viewModelProvider;

  public CirclePageFragment_MembersInjector(Provider<SportDataViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CirclePageFragment> create(
      Provider<SportDataViewModel> viewModelProvider) {
    return new CirclePageFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CirclePageFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(CirclePageFragment instance, SportDataViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
