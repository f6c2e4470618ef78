/*
 * RaceListActivity gets an EzonTeamHomeViewModel through this injector. Each injectMembers call
 * asks the provider for one instance, and injectEzonTeamHomeViewModel stores the result.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of RaceListActivity.
 */
public final class RaceListActivity_MembersInjector implements MembersInjector<RaceListActivity> {
  private final Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider;

  public RaceListActivity_MembersInjector(Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider) {
    this.ezonTeamHomeViewModelProvider = ezonTeamHomeViewModelProvider;
  }

  @Override
  public void injectMembers(RaceListActivity instance) {
    injectEzonTeamHomeViewModel(instance, ezonTeamHomeViewModelProvider.get());
  }

  /**
   * A plain assignment with no checks; calling it again swaps in the new instance.
   */
  public static void injectEzonTeamHomeViewModel(RaceListActivity instance, EzonTeamHomeViewModel ezonTeamHomeViewModel) {
    instance.ezonTeamHomeViewModel = ezonTeamHomeViewModel;
  }
}
