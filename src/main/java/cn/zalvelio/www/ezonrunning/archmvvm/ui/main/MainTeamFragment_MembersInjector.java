/*
 * Sets the ezonTeamHomeViewModel field of a MainTeamFragment. The Provider given to the
 * constructor or create is kept, and each injectMembers call takes one value from it and stores it
 * in the fragment through injectEzonTeamHomeViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainTeamFragment_MembersInjector implements MembersInjector<MainTeamFragment> {
  private final Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider;

  public MainTeamFragment_MembersInjector(
      Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider) {
    this.ezonTeamHomeViewModelProvider = ezonTeamHomeViewModelProvider;
  }

  public static MembersInjector<MainTeamFragment> create(
      Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider) {
    return new MainTeamFragment_MembersInjector(ezonTeamHomeViewModelProvider);
  }

  /**
   * Can be used on its own to assign a chosen value, including null, without going through the
   * provider.
   */
  public static void injectEzonTeamHomeViewModel(MainTeamFragment instance,
      EzonTeamHomeViewModel ezonTeamHomeViewModel) {
    instance.ezonTeamHomeViewModel = ezonTeamHomeViewModel;
  }

  @Override
  public void injectMembers(MainTeamFragment instance) {
    injectEzonTeamHomeViewModel(instance, ezonTeamHomeViewModelProvider.get());
  }
}
