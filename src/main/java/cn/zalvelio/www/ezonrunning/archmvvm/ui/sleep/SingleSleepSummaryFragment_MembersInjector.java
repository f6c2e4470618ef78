/*
 * Injects a SleepViewModel into a SingleSleepSummaryFragment's viewModel field; the instance comes
 * from the Provider held since construction, and each injectMembers call asks that Provider again.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sleep.SleepViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleSleepSummaryFragment_MembersInjector implements MembersInjector<SingleSleepSummaryFragment> {
  private final Provider<SleepViewModel> viewModelProvider;

  public SingleSleepSummaryFragment_MembersInjector(Provider<SleepViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Static factory that returns the injector behind the MembersInjector interface; it is
   * equivalent to calling the constructor with the same Provider.
   */
  public static MembersInjector<SingleSleepSummaryFragment> create(
      Provider<SleepViewModel> viewModelProvider) {
    return new SingleSleepSummaryFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SingleSleepSummaryFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(SingleSleepSummaryFragment instance,
      SleepViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
