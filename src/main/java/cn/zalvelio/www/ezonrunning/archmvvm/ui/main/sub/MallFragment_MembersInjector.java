/*
 * Sets the subViewModel field of a MallFragment for Dagger. The provider given to create is
 * queried once for each injectMembers call. The static injectSubViewModel does the plain
 * assignment and can also be called directly with a ready value.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MallFragment_MembersInjector implements MembersInjector<MallFragment> {
  private final Provider<FindSubViewModel> subViewModelProvider;

  public MallFragment_MembersInjector(Provider<FindSubViewModel> subViewModelProvider) {
    this.subViewModelProvider = subViewModelProvider;
  }

  public static MembersInjector<MallFragment> create(Provider<FindSubViewModel> subViewModelProvider) {
    return new MallFragment_MembersInjector(subViewModelProvider);
  }

  @Override
  public void injectMembers(MallFragment instance) {
    injectSubViewModel(instance, subViewModelProvider.get());
  }

  public static void injectSubViewModel(MallFragment instance, FindSubViewModel subViewModel) {
    instance.subViewModel = subViewModel;
  }
}
