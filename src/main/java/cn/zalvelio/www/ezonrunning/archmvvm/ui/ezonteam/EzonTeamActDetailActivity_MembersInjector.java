/*
 * Keeps one provider of EzonTeamActInfoViewModel. Each injectMembers call asks it for one instance
 * and assigns that instance to the activity's viewModel field through the static injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamActInfoViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamActDetailActivity.
 */
public final class EzonTeamActDetailActivity_MembersInjector implements MembersInjector<EzonTeamActDetailActivity> {
  private final Provider<EzonTeamActInfoViewModel> viewModelProvider;

  public EzonTeamActDetailActivity_MembersInjector(Provider<EzonTeamActInfoViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamActDetailActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * This setter makes no checks: a null instance throws NullPointerException, and a repeat call
   * replaces the earlier view model.
   */
  public static void injectViewModel(EzonTeamActDetailActivity instance, EzonTeamActInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
