/*
 * Fills two fields of EzonTeamSearchFragment: ezonTeamHomeViewModel with an EzonTeamHomeViewModel,
 * and viewModel with an EzonTeamSearchViewModel. Each injectMembers call takes one of each from
 * its own provider.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamSearchViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamSearchFragment.
 */
public final class EzonTeamSearchFragment_MembersInjector implements MembersInjector<EzonTeamSearchFragment> {
  private final Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider;
  private final Provider<EzonTeamSearchViewModel> viewModelProvider;

  public EzonTeamSearchFragment_MembersInjector(Provider<EzonTeamHomeViewModel> ezonTeamHomeViewModelProvider, Provider<EzonTeamSearchViewModel> viewModelProvider) {
    this.ezonTeamHomeViewModelProvider = ezonTeamHomeViewModelProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamSearchFragment instance) {
    // The home view model is assigned first, so a search provider that throws leaves that field
    // already set and viewModel unchanged.
    injectEzonTeamHomeViewModel(instance, ezonTeamHomeViewModelProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectEzonTeamHomeViewModel(EzonTeamSearchFragment instance, EzonTeamHomeViewModel ezonTeamHomeViewModel) {
    instance.ezonTeamHomeViewModel = ezonTeamHomeViewModel;
  }

  /**
   * Can be used alone to replace just the search view model.
   */
  public static void injectViewModel(EzonTeamSearchFragment instance, EzonTeamSearchViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
