/*
 * Gives EzonTeamDragonRankActivity its EzonTeamHomeViewModel. The provider is stored at
 * construction, asked for one instance on every injectMembers call, and injectViewModel assigns
 * that instance.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamDragonRankActivity.
 */
public final class EzonTeamDragonRankActivity_MembersInjector implements MembersInjector<EzonTeamDragonRankActivity> {
  private final Provider<EzonTeamHomeViewModel> viewModelProvider;

  public EzonTeamDragonRankActivity_MembersInjector(Provider<EzonTeamHomeViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamDragonRankActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * A bare field write: a null instance throws NullPointerException, and nothing is validated.
   */
  public static void injectViewModel(EzonTeamDragonRankActivity instance, EzonTeamHomeViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
