/*
 * Fills the trainingViewModel field of a TrainingHistoryActivity from a Provider held since
 * construction. Each injectMembers call asks the provider for a value and passes it to the static
 * setter. Other code can call that setter on its own to set the field directly.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of TrainingHistoryActivity.
 */
public final class TrainingHistoryActivity_MembersInjector implements MembersInjector<TrainingHistoryActivity> {
  private final Provider<TrainingViewModel> trainingViewModelProvider;

  public TrainingHistoryActivity_MembersInjector(Provider<TrainingViewModel> trainingViewModelProvider) {
    this.trainingViewModelProvider = trainingViewModelProvider;
  }

  @Override
  public void injectMembers(TrainingHistoryActivity instance) {
    injectTrainingViewModel(instance, trainingViewModelProvider.get());
  }

  public static void injectTrainingViewModel(TrainingHistoryActivity instance, TrainingViewModel trainingViewModel) {
    instance.trainingViewModel = trainingViewModel;
  }
}
