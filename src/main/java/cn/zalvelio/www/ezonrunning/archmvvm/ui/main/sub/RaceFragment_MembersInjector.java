/*
 * Sets the subViewModel field of a RaceFragment for Dagger. create stores a Provider of
 * FindSubViewModel. injectMembers reads that provider once per call and passes the result to the
 * static injectSubViewModel, which assigns it and replaces any existing value.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RaceFragment_MembersInjector implements MembersInjector<RaceFragment> {
  private final Provider<FindSubViewModel> subViewModelProvider;

  public RaceFragment_MembersInjector(Provider<FindSubViewModel> subViewModelProvider) {
    this.subViewModelProvider = subViewModelProvider;
  }

  public static MembersInjector<RaceFragment> create(Provider<FindSubViewModel> subViewModelProvider) {
    return new RaceFragment_MembersInjector(subViewModelProvider);
  }

  @Override
  public void injectMembers(RaceFragment instance) {
    injectSubViewModel(instance, subViewModelProvider.get());
  }

  /**
   * This only assigns the field and does no null check, so a null argument leaves the field null.
   */
  public static void injectSubViewModel(RaceFragment instance, FindSubViewModel subViewModel) {
    instance.subViewModel = subViewModel;
  }
}
