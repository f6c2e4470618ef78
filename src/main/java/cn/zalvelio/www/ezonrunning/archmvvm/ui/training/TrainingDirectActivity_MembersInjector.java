/*
 * Supplies TrainingDirectActivity with a TrainingViewModel. injectMembers reads the provider given
 * to the constructor, and injectTrainingViewModel stores the instance in trainingViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of TrainingDirectActivity.
 */
public final class TrainingDirectActivity_MembersInjector implements MembersInjector<TrainingDirectActivity> {
  private final Provider<TrainingViewModel> trainingViewModelProvider;

  public TrainingDirectActivity_MembersInjector(Provider<TrainingViewModel> trainingViewModelProvider) {
    this.trainingViewModelProvider = trainingViewModelProvider;
  }

  @Override
  public void injectMembers(TrainingDirectActivity instance) {
    // get() is called on each injection, so a second call may store a different instance than the
    // first.
    injectTrainingViewModel(instance, trainingViewModelProvider.get());
  }

  public static void injectTrainingViewModel(TrainingDirectActivity instance, TrainingViewModel trainingViewModel) {
    instance.trainingViewModel = trainingViewModel;
  }
}
