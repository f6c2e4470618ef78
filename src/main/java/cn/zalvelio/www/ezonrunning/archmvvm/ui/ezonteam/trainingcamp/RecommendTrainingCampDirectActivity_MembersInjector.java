/*
 * Performs single-field injection for RecommendTrainingCampDirectActivity. Each injectMembers call
 * asks the provider for one EzonTeamTrainingCampViewModel and passes it to the static setter,
 * which writes the viewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of RecommendTrainingCampDirectActivity.
 */
public final class RecommendTrainingCampDirectActivity_MembersInjector implements MembersInjector<RecommendTrainingCampDirectActivity> {
  private final Provider<EzonTeamTrainingCampViewModel> viewModelProvider;

  public RecommendTrainingCampDirectActivity_MembersInjector(Provider<EzonTeamTrainingCampViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(RecommendTrainingCampDirectActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Overwrites any earlier value; a null activity throws NullPointerException on the write.
   */
  public static void injectViewModel(RecommendTrainingCampDirectActivity instance, EzonTeamTrainingCampViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
