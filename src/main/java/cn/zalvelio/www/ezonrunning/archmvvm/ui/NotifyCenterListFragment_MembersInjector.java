package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.NotifyCenterViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of NotifyCenterListFragment.
 */
public final class NotifyCenterListFragment_MembersInjector implements MembersInjector<NotifyCenterListFragment> {
  private final Provider<NotifyCenterViewModel> viewModelProvider;

  public NotifyCenterListFragment_MembersInjector(Provider<NotifyCenterViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(NotifyCenterListFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(NotifyCenterListFragment instance, NotifyCenterViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
