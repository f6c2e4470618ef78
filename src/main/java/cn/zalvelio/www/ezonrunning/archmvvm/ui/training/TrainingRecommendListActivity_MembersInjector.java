/*
 * Fills the viewModel field of a TrainingRecommendListActivity from the Provider given at
 * construction. injectMembers fetches one value from the provider on each call and hands it to the
 * static injectViewModel. That static method can also be called alone to set the field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingRecommendViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of TrainingRecommendListActivity.
 */
public final class TrainingRecommendListActivity_MembersInjector implements MembersInjector<TrainingRecommendListActivity> {
  private final Provider<TrainingRecommendViewModel> viewModelProvider;

  public TrainingRecommendListActivity_MembersInjector(Provider<TrainingRecommendViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(TrainingRecommendListActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(TrainingRecommendListActivity instance, TrainingRecommendViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
