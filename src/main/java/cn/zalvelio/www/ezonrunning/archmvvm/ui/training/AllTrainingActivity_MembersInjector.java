/*
 * Fills AllTrainingActivity.trainingViewModel. injectMembers asks the stored provider for a
 * TrainingViewModel and passes it to injectTrainingViewModel, which assigns it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of AllTrainingActivity.
 */
public final class AllTrainingActivity_MembersInjector implements MembersInjector<AllTrainingActivity> {
  private final Provider<TrainingViewModel> trainingViewModelProvider;

  public AllTrainingActivity_MembersInjector(Provider<TrainingViewModel> trainingViewModelProvider) {
    this.trainingViewModelProvider = trainingViewModelProvider;
  }

  @Override
  public void injectMembers(AllTrainingActivity instance) {
    // Every call fetches again, and a null instance fails with NullPointerException at the
    // assignment.
    injectTrainingViewModel(instance, trainingViewModelProvider.get());
  }

  public static void injectTrainingViewModel(AllTrainingActivity instance, TrainingViewModel trainingViewModel) {
    instance.trainingViewModel = trainingViewModel;
  }
}
