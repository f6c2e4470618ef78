/*
 * Fills a BestScoreFragment's viewModel field with a CommonViewModel taken from a provider, as a
 * Dagger MembersInjector whose injectMembers does the lookup and hands the result to the static
 * setter.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommonPageFragmentInjector implements MembersInjector<BestScoreFragment> {
  private final Provider<CommonViewModel> viewModelProvider;

  public CommonPageFragmentInjector(Provider<CommonViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(BestScoreFragment instance) {
    // Each injection calls get anew, so each fragment receives whatever the provider hands out at
    // that moment.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(BestScoreFragment instance, CommonViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
