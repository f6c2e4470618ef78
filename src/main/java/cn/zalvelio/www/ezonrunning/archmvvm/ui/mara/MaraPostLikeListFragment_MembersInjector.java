/*
 * Fills MaraPostLikeListFragment.viewModel with a MaraPostLikeListViewModel. The constructor keeps
 * the provider and injectMembers asks it for an instance. The static injectViewModel does the
 * assignment, and other code can call it directly with its own view model.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostLikeListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MaraPostLikeListFragment.
 */
public final class MaraPostLikeListFragment_MembersInjector implements MembersInjector<MaraPostLikeListFragment> {
  private final Provider<MaraPostLikeListViewModel> viewModelProvider;

  public MaraPostLikeListFragment_MembersInjector(Provider<MaraPostLikeListViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(MaraPostLikeListFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MaraPostLikeListFragment instance, MaraPostLikeListViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
