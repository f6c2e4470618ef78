/*
 * The comment list activity's viewModel is a SportDataAboutViewModel from the data package. Each
 * injectMembers call fetches one from the stored provider and assigns it through injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataAboutViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of TrainingCampDataCommentListActivity.
 */
public final class TrainingCampDataCommentListActivity_MembersInjector implements MembersInjector<TrainingCampDataCommentListActivity> {
  private final Provider<SportDataAboutViewModel> viewModelProvider;

  public TrainingCampDataCommentListActivity_MembersInjector(Provider<SportDataAboutViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(TrainingCampDataCommentListActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * A bare assignment: nothing is checked for null, and repeat calls replace the stored instance.
   */
  public static void injectViewModel(TrainingCampDataCommentListActivity instance, SportDataAboutViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
