/*
 * Sets MaraPostListActivity.viewModel. injectMembers pulls a MaraPostListViewModel from the stored
 * provider and hands it to injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MaraPostListActivity.
 */
public final class MaraPostListActivity_MembersInjector implements MembersInjector<MaraPostListActivity> {
  private final Provider<MaraPostListViewModel> viewModelProvider;

  public MaraPostListActivity_MembersInjector(Provider<MaraPostListViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(MaraPostListActivity instance) {
    // A null instance throws NullPointerException at the field write inside injectViewModel.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MaraPostListActivity instance, MaraPostListViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
