/*
 * A Dagger members injector that writes a SportDataViewModel from its provider into
 * DetailFragment's viewModel field. That assignment is the whole injection.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of DetailFragment.
 */
public final class DetailFragment_MembersInjector implements MembersInjector<DetailFragment> {
  /**
   * The provider's scope decides whether this fragment shares its view model with the activity's
   * other pages.
   */
  private final Provider<SportDataViewModel> viewModelProvider;

  public DetailFragment_MembersInjector(Provider<SportDataViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(DetailFragment instance) {
    // The provider is asked once for each fragment instance injected.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so a fragment can be given a view model without a provider.
   */
  public static void injectViewModel(DetailFragment instance, SportDataViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
