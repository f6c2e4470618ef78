/*
 * Gives a FindFragment its three view models (main, team search and post list) under Dagger's
 * MembersInjector contract. Providers handed to the constructor or create stay fixed in final
 * fields. injectMembers draws one value from each and writes it into the matching fragment field
 * through the static inject methods, which callers can also use alone to set a single field with a
 * value of their own.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamSearchViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindFragment_MembersInjector implements MembersInjector<FindFragment> {
  private final Provider<MainViewModel> mainViewModelProvider;

  private final Provider<EzonTeamSearchViewModel> ezonTeamSearchViewModelProvider;

  /**
   * The field is named maraPostViewModelProvider but fills the fragment's maraPostViewModel field,
   * through injectMaraPostViewModel.
   */
  private final Provider<MaraPostListViewModel> maraPostViewModelProvider;

  public FindFragment_MembersInjector(Provider<MainViewModel> mainViewModelProvider,
      Provider<EzonTeamSearchViewModel> ezonTeamSearchViewModelProvider,
      Provider<MaraPostListViewModel> maraPostViewModelProvider) {
    this.mainViewModelProvider = mainViewModelProvider;
    this.ezonTeamSearchViewModelProvider = ezonTeamSearchViewModelProvider;
    this.maraPostViewModelProvider = maraPostViewModelProvider;
  }

  public static MembersInjector<FindFragment> create(Provider<MainViewModel> mainViewModelProvider,
      Provider<EzonTeamSearchViewModel> ezonTeamSearchViewModelProvider,
      Provider<MaraPostListViewModel> maraPostViewModelProvider) {
    return new FindFragment_MembersInjector(mainViewModelProvider, ezonTeamSearchViewModelProvider, maraPostViewModelProvider);
  }

  public static void injectEzonTeamSearchViewModel(FindFragment instance,
      EzonTeamSearchViewModel ezonTeamSearchViewModel) {
    instance.ezonTeamSearchViewModel = ezonTeamSearchViewModel;
  }

  public static void injectMainViewModel(FindFragment instance, MainViewModel mainViewModel) {
    instance.mainViewModel = mainViewModel;
  }

  public static void injectMaraPostViewModel(FindFragment instance,
      MaraPostListViewModel maraPostViewModel) {
    instance.maraPostViewModel = maraPostViewModel;
  }

  @Override
  public void injectMembers(FindFragment instance) {
    // Fields are filled in the order main, team search, post list. If a provider was null at
    // construction, its get call throws NullPointerException here, after the earlier fields have
    // already been set.
    injectMainViewModel(instance, mainViewModelProvider.get());
    injectEzonTeamSearchViewModel(instance, ezonTeamSearchViewModelProvider.get());
    injectMaraPostViewModel(instance, maraPostViewModelProvider.get());
  }
}
