/*
 * Gives SubTrainingFragment a TrainingViewModel, the type the training activities also receive. It
 * reads the provider kept from construction and writes the result into trainingViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of SubTrainingFragment.
 */
public final class SubTrainingFragment_MembersInjector implements MembersInjector<SubTrainingFragment> {
  private final Provider<TrainingViewModel> trainingViewModelProvider;

  public SubTrainingFragment_MembersInjector(Provider<TrainingViewModel> trainingViewModelProvider) {
    this.trainingViewModelProvider = trainingViewModelProvider;
  }

  @Override
  public void injectMembers(SubTrainingFragment instance) {
    injectTrainingViewModel(instance, trainingViewModelProvider.get());
  }

  public static void injectTrainingViewModel(SubTrainingFragment instance, TrainingViewModel trainingViewModel) {
    // This is a plain assignment, so the fragment's field must not be private, and injecting again
    // replaces the value.
    instance.trainingViewModel = trainingViewModel;
  }
}
