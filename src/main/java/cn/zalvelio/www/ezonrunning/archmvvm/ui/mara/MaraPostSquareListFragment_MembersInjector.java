/*
 * Injects MaraPostSquareListFragment with MaraPostListViewModel, the type the post list activity
 * also receives. The provider kept from construction supplies it in injectMembers, and
 * injectViewModel stores it in viewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MaraPostSquareListFragment.
 */
public final class MaraPostSquareListFragment_MembersInjector implements MembersInjector<MaraPostSquareListFragment> {
  private final Provider<MaraPostListViewModel> viewModelProvider;

  public MaraPostSquareListFragment_MembersInjector(Provider<MaraPostListViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(MaraPostSquareListFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MaraPostSquareListFragment instance, MaraPostListViewModel viewModel) {
    // The write is a direct assignment, so the fragment's viewModel field must stay visible to
    // this package.
    instance.viewModel = viewModel;
  }
}
