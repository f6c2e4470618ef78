/*
 * Sets the fragment's viewModel field from a Provider of SportDataViewModel. injectMembers asks
 * the provider for an instance on each call and passes it to the static injectViewModel, which
 * writes the field directly. The field must therefore stay non-private and in this package.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CircleDetailFragment_MembersInjector implements MembersInjector<CircleDetailFragment> {
  private final Provider<SportDataViewModel> viewModelProvider;

  public CircleDetailFragment_MembersInjector(Provider<SportDataViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CircleDetailFragment> create(
      Provider<SportDataViewModel> viewModelProvider) {
    return new CircleDetailFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CircleDetailFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(CircleDetailFragment instance, SportDataViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
