/*
 * The ezonTeamHomeViewModel field of TrainingCampListActivity is typed and filled as an
 * EzonTeamTrainingCampViewModel, not an EzonTeamHomeViewModel. Each injectMembers call takes one
 * from the provider and assigns it through injectEzonTeamHomeViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of TrainingCampListActivity.
 */
public final class TrainingCampListActivity_MembersInjector implements MembersInjector<TrainingCampListActivity> {
  private final Provider<EzonTeamTrainingCampViewModel> ezonTeamHomeViewModelProvider;

  public TrainingCampListActivity_MembersInjector(Provider<EzonTeamTrainingCampViewModel> ezonTeamHomeViewModelProvider) {
    this.ezonTeamHomeViewModelProvider = ezonTeamHomeViewModelProvider;
  }

  @Override
  public void injectMembers(TrainingCampListActivity instance) {
    injectEzonTeamHomeViewModel(instance, ezonTeamHomeViewModelProvider.get());
  }

  /**
   * Writes straight to the field; nothing is validated, and a repeat call replaces the value.
   */
  public static void injectEzonTeamHomeViewModel(TrainingCampListActivity instance, EzonTeamTrainingCampViewModel ezonTeamHomeViewModel) {
    instance.ezonTeamHomeViewModel = ezonTeamHomeViewModel;
  }
}
