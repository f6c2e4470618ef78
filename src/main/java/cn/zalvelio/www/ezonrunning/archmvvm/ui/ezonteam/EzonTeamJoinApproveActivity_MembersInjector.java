/*
 * Assigns an EzonTeamManagerViewModel to the approval activity. Each injectMembers call gets one
 * instance from the stored provider and passes it to injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamManagerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamJoinApproveActivity.
 */
public final class EzonTeamJoinApproveActivity_MembersInjector implements MembersInjector<EzonTeamJoinApproveActivity> {
  private final Provider<EzonTeamManagerViewModel> viewModelProvider;

  public EzonTeamJoinApproveActivity_MembersInjector(Provider<EzonTeamManagerViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamJoinApproveActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * The setter only stores the reference; nothing is checked, and a later call replaces it.
   */
  public static void injectViewModel(EzonTeamJoinApproveActivity instance, EzonTeamManagerViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
