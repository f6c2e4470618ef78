/*
 * Holds three providers for EzonTeamHomePageFragment. On each injectMembers call it fetches one
 * instance from each provider and writes it into the matching field: the check-in-set, home and
 * training camp view models. Each static setter can also be used alone to assign one field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamCheckinSetViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamHomePageFragment.
 */
public final class EzonTeamHomePageFragment_MembersInjector implements MembersInjector<EzonTeamHomePageFragment> {
  private final Provider<EzonTeamCheckinSetViewModel> ezonTeamCheckinSetViewModelProvider;
  private final Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider;
  private final Provider<EzonTeamTrainingCampViewModel> trainingCampViewModelProvider;

  public EzonTeamHomePageFragment_MembersInjector(Provider<EzonTeamCheckinSetViewModel> ezonTeamCheckinSetViewModelProvider, Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider, Provider<EzonTeamTrainingCampViewModel> trainingCampViewModelProvider) {
    this.ezonTeamCheckinSetViewModelProvider = ezonTeamCheckinSetViewModelProvider;
    this.ezonTeamHomeViewModelProvider = ezonTeamHomeViewModelProvider;
    this.trainingCampViewModelProvider = trainingCampViewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamHomePageFragment instance) {
    // Fields are filled in this order. If one provider's get throws, the fields already written
    // keep their new values and the later ones keep their old values.
    injectEzonTeamCheckinSetViewModel(instance, ezonTeamCheckinSetViewModelProvider.get());
    injectEzonTeamHomeViewModel(instance, ezonTeamHomeViewModelProvider.get());
    injectTrainingCampViewModel(instance, trainingCampViewModelProvider.get());
  }

  /**
   * Each setter writes exactly one field and leaves the others untouched, so calling only some of
   * them gives a partial injection.
   */
  public static void injectEzonTeamCheckinSetViewModel(EzonTeamHomePageFragment instance, EzonTeamCheckinSetViewModel ezonTeamCheckinSetViewModel) {
    instance.ezonTeamCheckinSetViewModel = ezonTeamCheckinSetViewModel;
  }

  public static void injectEzonTeamHomeViewModel(EzonTeamHomePageFragment instance, EzonTeamHomeViewModel ezonTeamHomeViewModel) {
    instance.ezonTeamHomeViewModel = ezonTeamHomeViewModel;
  }

  public static void injectTrainingCampViewModel(EzonTeamHomePageFragment instance, EzonTeamTrainingCampViewModel trainingCampViewModel) {
    instance.trainingCampViewModel = trainingCampViewModel;
  }
}
