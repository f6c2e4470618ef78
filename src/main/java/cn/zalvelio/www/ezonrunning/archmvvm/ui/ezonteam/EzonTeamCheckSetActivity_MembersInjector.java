/*
 * Wraps one provider of EzonTeamCheckinSetViewModel. Each injectMembers call fetches a single
 * instance and routes it through the static setter into the activity's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamCheckinSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamCheckSetActivity.
 */
public final class EzonTeamCheckSetActivity_MembersInjector implements MembersInjector<EzonTeamCheckSetActivity> {
  private final Provider<EzonTeamCheckinSetViewModel> viewModelProvider;

  public EzonTeamCheckSetActivity_MembersInjector(Provider<EzonTeamCheckinSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamCheckSetActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * The field is assigned directly, so it must stay visible to this package; a null instance
   * throws NullPointerException.
   */
  public static void injectViewModel(EzonTeamCheckSetActivity instance, EzonTeamCheckinSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
