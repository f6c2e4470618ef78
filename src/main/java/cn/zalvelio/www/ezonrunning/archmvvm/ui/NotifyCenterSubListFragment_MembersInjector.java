package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.NotifyCenterViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of NotifyCenterSubListFragment.
 */
public final class NotifyCenterSubListFragment_MembersInjector implements MembersInjector<NotifyCenterSubListFragment> {
  private final Provider<NotifyCenterViewModel> viewModelProvider;

  public NotifyCenterSubListFragment_MembersInjector(Provider<NotifyCenterViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(NotifyCenterSubListFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(NotifyCenterSubListFragment instance, NotifyCenterViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
