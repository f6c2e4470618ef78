/*
 * Supplies FullMarathonActivity with a MarathonRaceViewModel. The provider from the constructor is
 * read in injectMembers, and the instance goes into viewModel through injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.MarathonRaceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of FullMarathonActivity.
 */
public final class FullMarathonActivity_MembersInjector implements MembersInjector<FullMarathonActivity> {
  private final Provider<MarathonRaceViewModel> viewModelProvider;

  public FullMarathonActivity_MembersInjector(Provider<MarathonRaceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(FullMarathonActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(FullMarathonActivity instance, MarathonRaceViewModel viewModel) {
    // Any view model already set is overwritten, so a second injection replaces the first.
    instance.viewModel = viewModel;
  }
}
