/*
 * Gives a SleepViewActivity its SleepViewModel: the constructor keeps a Provider, injectMembers
 * asks it for an instance, and injectViewModel stores that instance in the activity's viewModel
 * field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sleep.SleepViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SleepViewActivity_MembersInjector implements MembersInjector<SleepViewActivity> {
  private final Provider<SleepViewModel> viewModelProvider;

  public SleepViewActivity_MembersInjector(Provider<SleepViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SleepViewActivity> create(
      Provider<SleepViewModel> viewModelProvider) {
    return new SleepViewActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SleepViewActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Plain field assignment with no checks, so a null view model passed here leaves the field null.
   */
  public static void injectViewModel(SleepViewActivity instance, SleepViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
