/*
 * Holds providers for EzonTeamHomeViewModel and EzonTeamManagerViewModel. Each injectMembers call
 * fetches one of each and stores them in the fragment's two fields through the two static setters.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamManagerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamManagerFragment.
 */
public final class EzonTeamManagerFragment_MembersInjector implements MembersInjector<EzonTeamManagerFragment> {
  private final Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider;
  private final Provider<EzonTeamManagerViewModel> ezonTeamManagerViewModelProvider;

  public EzonTeamManagerFragment_MembersInjector(Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider, Provider<EzonTeamManagerViewModel> ezonTeamManagerViewModelProvider) {
    this.ezonTeamHomeViewModelProvider = ezonTeamHomeViewModelProvider;
    this.ezonTeamManagerViewModelProvider = ezonTeamManagerViewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamManagerFragment instance) {
    // The home view model is written before the manager view model. If the first provider throws,
    // neither field changes; if the second throws, only the home field has been updated.
    injectEzonTeamHomeViewModel(instance, ezonTeamHomeViewModelProvider.get());
    injectEzonTeamManagerViewModel(instance, ezonTeamManagerViewModelProvider.get());
  }

  /**
   * Each setter touches only its own field.
   */
  public static void injectEzonTeamHomeViewModel(EzonTeamManagerFragment instance, EzonTeamHomeViewModel ezonTeamHomeViewModel) {
    instance.ezonTeamHomeViewModel = ezonTeamHomeViewModel;
  }

  public static void injectEzonTeamManagerViewModel(EzonTeamManagerFragment instance, EzonTeamManagerViewModel ezonTeamManagerViewModel) {
    instance.ezonTeamManagerViewModel = ezonTeamManagerViewModel;
  }
}
