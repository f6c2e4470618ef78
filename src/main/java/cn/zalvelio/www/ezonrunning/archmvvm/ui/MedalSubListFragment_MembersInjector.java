/*
 * A Dagger members injector that writes a MedalViewModel from its provider into
 * MedalSubListFragment's viewModel field. Injection is a single field write, with no other work.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MedalViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MedalSubListFragment.
 */
public final class MedalSubListFragment_MembersInjector implements MembersInjector<MedalSubListFragment> {
  /**
   * Whether each injection gets a new or a shared view model depends on this provider.
   */
  private final Provider<MedalViewModel> viewModelProvider;

  public MedalSubListFragment_MembersInjector(Provider<MedalViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(MedalSubListFragment instance) {
    // Calls get() once per injected instance.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Being static, it lets an instance be injected with a given view model without a provider.
   */
  public static void injectViewModel(MedalSubListFragment instance, MedalViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
