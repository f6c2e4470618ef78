/*
 * Provides RecommendTrainingCampActivity with an EzonTeamTrainingCampViewModel. Each injectMembers
 * call gets one instance from the provider kept since construction and assigns it through
 * injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of RecommendTrainingCampActivity.
 */
public final class RecommendTrainingCampActivity_MembersInjector implements MembersInjector<RecommendTrainingCampActivity> {
  private final Provider<EzonTeamTrainingCampViewModel> viewModelProvider;

  public RecommendTrainingCampActivity_MembersInjector(Provider<EzonTeamTrainingCampViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(RecommendTrainingCampActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Can be called directly with an existing view model; no argument is checked.
   */
  public static void injectViewModel(RecommendTrainingCampActivity instance, EzonTeamTrainingCampViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
