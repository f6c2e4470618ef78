/*
 * Single-provider injector for TrainingCampMemberActivity. Each injectMembers call obtains one
 * EzonTeamTrainingCampViewModel and stores it in the activity's viewModel field through
 * injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of TrainingCampMemberActivity.
 */
public final class TrainingCampMemberActivity_MembersInjector implements MembersInjector<TrainingCampMemberActivity> {
  private final Provider<EzonTeamTrainingCampViewModel> viewModelProvider;

  public TrainingCampMemberActivity_MembersInjector(Provider<EzonTeamTrainingCampViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(TrainingCampMemberActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Stores the reference without checks, and the latest call wins; a null activity throws
   * NullPointerException.
   */
  public static void injectViewModel(TrainingCampMemberActivity instance, EzonTeamTrainingCampViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
