/*
 * Fills the viewModel field of EzonTeamCreateActActivity with an EzonTeamActCreateViewModel. Each
 * injectMembers call takes one instance from the provider and passes it to the static setter.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamActCreateViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamCreateActActivity.
 */
public final class EzonTeamCreateActActivity_MembersInjector implements MembersInjector<EzonTeamCreateActActivity> {
  private final Provider<EzonTeamActCreateViewModel> viewModelProvider;

  public EzonTeamCreateActActivity_MembersInjector(Provider<EzonTeamActCreateViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamCreateActActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * This setter can also be called alone with any view model instance; a second call replaces the
   * first.
   */
  public static void injectViewModel(EzonTeamCreateActActivity instance, EzonTeamActCreateViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
