/*
 * Each injectMembers call takes one EzonTeamActInfoViewModel from the stored provider and hands it
 * to injectViewModel, which stores it in the activity's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamActInfoViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamActMemberActivity.
 */
public final class EzonTeamActMemberActivity_MembersInjector implements MembersInjector<EzonTeamActMemberActivity> {
  private final Provider<EzonTeamActInfoViewModel> viewModelProvider;

  public EzonTeamActMemberActivity_MembersInjector(Provider<EzonTeamActInfoViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamActMemberActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * This setter can be called without the provider, for example when a caller already holds a view
   * model; the write replaces any earlier value.
   */
  public static void injectViewModel(EzonTeamActMemberActivity instance, EzonTeamActInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
