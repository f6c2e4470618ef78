/*
 * The record list activity's viewModel field is filled with an
 * EzonTeamTrainingCampRecordViewModel. Each injectMembers call takes one instance from the
 * provider and passes it to the static setter.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampRecordViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of TrainingRecordListActivity.
 */
public final class TrainingRecordListActivity_MembersInjector implements MembersInjector<TrainingRecordListActivity> {
  private final Provider<EzonTeamTrainingCampRecordViewModel> viewModelProvider;

  public TrainingRecordListActivity_MembersInjector(Provider<EzonTeamTrainingCampRecordViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(TrainingRecordListActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Can be called alone; it overwrites the field and checks nothing.
   */
  public static void injectViewModel(TrainingRecordListActivity instance, EzonTeamTrainingCampRecordViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
