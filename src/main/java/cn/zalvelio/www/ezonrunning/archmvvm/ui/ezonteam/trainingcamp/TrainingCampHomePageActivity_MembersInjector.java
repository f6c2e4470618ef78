/*
 * Injects three view models into TrainingCampHomePageActivity, each fetched once per injectMembers
 * call from its own provider: an EzonTeamHomeViewModel into ezonTeamViewModel, a TrainingViewModel
 * into trainingViewModel, and an EzonTeamTrainingCampViewModel into viewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of TrainingCampHomePageActivity.
 */
public final class TrainingCampHomePageActivity_MembersInjector implements MembersInjector<TrainingCampHomePageActivity> {
  private final Provider<EzonTeamHomeViewModel> ezonTeamViewModelProvider;
  private final Provider<TrainingViewModel> trainingViewModelProvider;
  private final Provider<EzonTeamTrainingCampViewModel> viewModelProvider;

  public TrainingCampHomePageActivity_MembersInjector(Provider<EzonTeamHomeViewModel> ezonTeamViewModelProvider, Provider<TrainingViewModel> trainingViewModelProvider, Provider<EzonTeamTrainingCampViewModel> viewModelProvider) {
    this.ezonTeamViewModelProvider = ezonTeamViewModelProvider;
    this.trainingViewModelProvider = trainingViewModelProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(TrainingCampHomePageActivity instance) {
    // Assignment runs in this order, so if a provider throws, the fields before it already hold
    // new instances and the later ones are untouched. For example, a failing training provider
    // leaves only ezonTeamViewModel updated.
    injectEzonTeamViewModel(instance, ezonTeamViewModelProvider.get());
    injectTrainingViewModel(instance, trainingViewModelProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * The three setters are independent, and each writes one field only.
   */
  public static void injectEzonTeamViewModel(TrainingCampHomePageActivity instance, EzonTeamHomeViewModel ezonTeamViewModel) {
    instance.ezonTeamViewModel = ezonTeamViewModel;
  }

  public static void injectTrainingViewModel(TrainingCampHomePageActivity instance, TrainingViewModel trainingViewModel) {
    instance.trainingViewModel = trainingViewModel;
  }

  public static void injectViewModel(TrainingCampHomePageActivity instance, EzonTeamTrainingCampViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
