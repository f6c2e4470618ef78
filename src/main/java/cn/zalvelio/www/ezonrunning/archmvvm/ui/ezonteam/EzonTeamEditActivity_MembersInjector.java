/*
 * Holds one provider of EzonTeamEditViewModel. Each injectMembers call pulls an instance from it
 * and stores it in the edit activity's viewModel field through injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamEditViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamEditActivity.
 */
public final class EzonTeamEditActivity_MembersInjector implements MembersInjector<EzonTeamEditActivity> {
  private final Provider<EzonTeamEditViewModel> viewModelProvider;

  public EzonTeamEditActivity_MembersInjector(Provider<EzonTeamEditViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamEditActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Each call replaces the previous value; the instance argument must not be null.
   */
  public static void injectViewModel(EzonTeamEditActivity instance, EzonTeamEditViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
