/*
 * Supplies EzonTeamFragment with an EzonTeamHomeViewModel. Each injectMembers call takes one
 * instance from the stored provider and writes it into the fragment's ezonTeamHomeViewModel field
 * through the static setter.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamFragment.
 */
public final class EzonTeamFragment_MembersInjector implements MembersInjector<EzonTeamFragment> {
  private final Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider;

  public EzonTeamFragment_MembersInjector(Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider) {
    this.ezonTeamHomeViewModelProvider = ezonTeamHomeViewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamFragment instance) {
    injectEzonTeamHomeViewModel(instance, ezonTeamHomeViewModelProvider.get());
  }

  /**
   * Assigns directly with no checks, so it can also be called on its own; a repeat call overwrites
   * the field.
   */
  public static void injectEzonTeamHomeViewModel(EzonTeamFragment instance, EzonTeamHomeViewModel ezonTeamHomeViewModel) {
    instance.ezonTeamHomeViewModel = ezonTeamHomeViewModel;
  }
}
