/*
 * Sets TrainingDetailActivity.trainingViewModel from the stored provider. This injector only fills
 * that field, while the activity's click wiring is done by TrainingDetailActivity_ViewBinding.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of TrainingDetailActivity.
 */
public final class TrainingDetailActivity_MembersInjector implements MembersInjector<TrainingDetailActivity> {
  private final Provider<TrainingViewModel> trainingViewModelProvider;

  public TrainingDetailActivity_MembersInjector(Provider<TrainingViewModel> trainingViewModelProvider) {
    this.trainingViewModelProvider = trainingViewModelProvider;
  }

  @Override
  public void injectMembers(TrainingDetailActivity instance) {
    // Run this before the activity reads trainingViewModel, since the field holds no view model
    // until then.
    injectTrainingViewModel(instance, trainingViewModelProvider.get());
  }

  public static void injectTrainingViewModel(TrainingDetailActivity instance, TrainingViewModel trainingViewModel) {
    instance.trainingViewModel = trainingViewModel;
  }
}
