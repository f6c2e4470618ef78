/*
 * Gives a MensesReminderInitFragment its SingleDeviceSetViewModel. The provider handed to the
 * constructor or to create is stored, and each injectMembers call pulls one instance from it and
 * assigns it to the fragment's viewModel field through the static setter.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.menses;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MensesReminderInitFragment_MembersInjector implements MembersInjector<MensesReminderInitFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public MensesReminderInitFragment_MembersInjector(
      Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<MensesReminderInitFragment> create(
      Provider<SingleDeviceSetViewModel> viewModelProvider) {
    return new MensesReminderInitFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(MensesReminderInitFragment instance) {
    // The fragment itself calls a component inject from buildTitleTopBar, and viewModel must be
    // set by then because it is used right after.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MensesReminderInitFragment instance,
      SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
