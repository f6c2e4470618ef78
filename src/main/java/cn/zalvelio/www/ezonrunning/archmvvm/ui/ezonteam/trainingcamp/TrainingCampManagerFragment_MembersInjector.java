/*
 * TrainingCampManagerFragment gets its traininigCampViewModel here. Each injectMembers call asks
 * the stored provider for one EzonTeamTrainingCampViewModel and writes it through
 * injectTraininigCampViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of TrainingCampManagerFragment.
 */
public final class TrainingCampManagerFragment_MembersInjector implements MembersInjector<TrainingCampManagerFragment> {
  private final Provider<EzonTeamTrainingCampViewModel> traininigCampViewModelProvider;

  public TrainingCampManagerFragment_MembersInjector(Provider<EzonTeamTrainingCampViewModel> traininigCampViewModelProvider) {
    this.traininigCampViewModelProvider = traininigCampViewModelProvider;
  }

  @Override
  public void injectMembers(TrainingCampManagerFragment instance) {
    injectTraininigCampViewModel(instance, traininigCampViewModelProvider.get());
  }

  /**
   * A direct field write with no checks that can also be called on its own to replace the
   * fragment's view model; a null instance throws NullPointerException.
   */
  public static void injectTraininigCampViewModel(TrainingCampManagerFragment instance, EzonTeamTrainingCampViewModel traininigCampViewModel) {
    instance.traininigCampViewModel = traininigCampViewModel;
  }
}
