/*
 * Injects MarathonDetailInfoActivity, whose field is named marathonRaceViewModel rather than
 * viewModel. injectMembers queries the provider kept from construction, and
 * injectMarathonRaceViewModel writes the MarathonRaceViewModel into that field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.MarathonRaceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MarathonDetailInfoActivity.
 */
public final class MarathonDetailInfoActivity_MembersInjector implements MembersInjector<MarathonDetailInfoActivity> {
  private final Provider<MarathonRaceViewModel> marathonRaceViewModelProvider;

  public MarathonDetailInfoActivity_MembersInjector(Provider<MarathonRaceViewModel> marathonRaceViewModelProvider) {
    this.marathonRaceViewModelProvider = marathonRaceViewModelProvider;
  }

  @Override
  public void injectMembers(MarathonDetailInfoActivity instance) {
    // The write goes to the field by name, so renaming the activity's field means renaming this
    // setter and its assignment too.
    injectMarathonRaceViewModel(instance, marathonRaceViewModelProvider.get());
  }

  public static void injectMarathonRaceViewModel(MarathonDetailInfoActivity instance, MarathonRaceViewModel marathonRaceViewModel) {
    instance.marathonRaceViewModel = marathonRaceViewModel;
  }
}
