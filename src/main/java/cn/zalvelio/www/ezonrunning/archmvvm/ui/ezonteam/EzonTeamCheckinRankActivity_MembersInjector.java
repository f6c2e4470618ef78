/*
 * The rank activity's viewModel is an EzonTeamHomeViewModel. Each injectMembers call asks the
 * stored provider for one instance and assigns the result through injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamCheckinRankActivity.
 */
public final class EzonTeamCheckinRankActivity_MembersInjector implements MembersInjector<EzonTeamCheckinRankActivity> {
  private final Provider<EzonTeamHomeViewModel> viewModelProvider;

  public EzonTeamCheckinRankActivity_MembersInjector(Provider<EzonTeamHomeViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamCheckinRankActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * This write overwrites whatever the field held, and neither argument is checked for null.
   */
  public static void injectViewModel(EzonTeamCheckinRankActivity instance, EzonTeamHomeViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
