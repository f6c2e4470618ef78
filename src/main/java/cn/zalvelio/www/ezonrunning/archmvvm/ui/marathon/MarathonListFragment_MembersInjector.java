/*
 * Gives MarathonListFragment its parentViewModel, a FindSubViewModel fetched from the stored
 * provider in injectMembers and assigned by injectParentViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MarathonListFragment.
 */
public final class MarathonListFragment_MembersInjector implements MembersInjector<MarathonListFragment> {
  private final Provider<FindSubViewModel> parentViewModelProvider;

  public MarathonListFragment_MembersInjector(Provider<FindSubViewModel> parentViewModelProvider) {
    this.parentViewModelProvider = parentViewModelProvider;
  }

  @Override
  public void injectMembers(MarathonListFragment instance) {
    injectParentViewModel(instance, parentViewModelProvider.get());
  }

  public static void injectParentViewModel(MarathonListFragment instance, FindSubViewModel parentViewModel) {
    // MarathonCalFragment and EzonClassFragment take the same FindSubViewModel type. Whether they
    // share one instance depends on what the provider returns.
    instance.parentViewModel = parentViewModel;
  }
}
