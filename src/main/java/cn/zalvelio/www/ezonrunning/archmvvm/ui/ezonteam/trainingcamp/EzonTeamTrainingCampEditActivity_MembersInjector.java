/*
 * Injects EzonTeamTraingCampEditViewModel into EzonTeamTrainingCampEditActivity. Each
 * injectMembers call takes one instance from the stored provider and stores it in viewModel
 * through the static setter.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTraingCampEditViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamTrainingCampEditActivity.
 */
public final class EzonTeamTrainingCampEditActivity_MembersInjector implements MembersInjector<EzonTeamTrainingCampEditActivity> {
  private final Provider<EzonTeamTraingCampEditViewModel> viewModelProvider;

  public EzonTeamTrainingCampEditActivity_MembersInjector(Provider<EzonTeamTraingCampEditViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamTrainingCampEditActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the field directly: a null instance throws NullPointerException, and an earlier value
   * is replaced.
   */
  public static void injectViewModel(EzonTeamTrainingCampEditActivity instance, EzonTeamTraingCampEditViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
