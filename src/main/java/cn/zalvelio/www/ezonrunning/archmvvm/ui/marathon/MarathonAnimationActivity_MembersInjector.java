/*
 * Fills MarathonAnimationActivity.viewModel with a MarathonRaceViewModel, the same type
 * FullMarathonActivity takes. injectMembers gets it from the provider kept at construction, and
 * injectViewModel assigns it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.MarathonRaceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MarathonAnimationActivity.
 */
public final class MarathonAnimationActivity_MembersInjector implements MembersInjector<MarathonAnimationActivity> {
  private final Provider<MarathonRaceViewModel> viewModelProvider;

  public MarathonAnimationActivity_MembersInjector(Provider<MarathonRaceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(MarathonAnimationActivity instance) {
    // Must run before the activity first touches viewModel, since the field holds no view model
    // until then.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MarathonAnimationActivity instance, MarathonRaceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
