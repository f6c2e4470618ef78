/*
 * Fills the subViewModel field of an EzonClassFragment for Dagger. create only wraps a Provider of
 * FindSubViewModel. Each injectMembers call asks that provider for a value and passes it to the
 * static injectSubViewModel, which only assigns the field, so any earlier value is overwritten.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EzonClassFragment_MembersInjector implements MembersInjector<EzonClassFragment> {
  private final Provider<FindSubViewModel> subViewModelProvider;

  public EzonClassFragment_MembersInjector(Provider<FindSubViewModel> subViewModelProvider) {
    this.subViewModelProvider = subViewModelProvider;
  }

  public static MembersInjector<EzonClassFragment> create(Provider<FindSubViewModel> subViewModelProvider) {
    return new EzonClassFragment_MembersInjector(subViewModelProvider);
  }

  @Override
  public void injectMembers(EzonClassFragment instance) {
    injectSubViewModel(instance, subViewModelProvider.get());
  }

  /**
   * This is static, so a caller that already has a FindSubViewModel can set the field without
   * going through a provider.
   */
  public static void injectSubViewModel(EzonClassFragment instance, FindSubViewModel subViewModel) {
    instance.subViewModel = subViewModel;
  }
}
