/*
 * Supplies a SingleSleepFragment with its SleepViewModel: injectMembers pulls one instance from
 * the Provider and hands it to the static injectViewModel, which writes the fragment's viewModel
 * field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sleep.SleepViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleSleepFragment_MembersInjector implements MembersInjector<SingleSleepFragment> {
  private final Provider<SleepViewModel> viewModelProvider;

  public SingleSleepFragment_MembersInjector(Provider<SleepViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SingleSleepFragment> create(
      Provider<SleepViewModel> viewModelProvider) {
    return new SingleSleepFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SingleSleepFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Public and static, so a view model can be assigned directly without a Provider; no null check
   * is made.
   */
  public static void injectViewModel(SingleSleepFragment instance, SleepViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
