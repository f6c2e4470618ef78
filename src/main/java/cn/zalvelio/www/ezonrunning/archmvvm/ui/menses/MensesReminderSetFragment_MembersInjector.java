/*
 * Assigns a SingleDeviceSetViewModel to a MensesReminderSetFragment. Construction or create only
 * keeps the provider; the value is fetched when injectMembers runs, and injectViewModel sets the
 * field directly without touching the provider.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.menses;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MensesReminderSetFragment_MembersInjector implements MembersInjector<MensesReminderSetFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  public MensesReminderSetFragment_MembersInjector(
      Provider<SingleDeviceSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<MensesReminderSetFragment> create(
      Provider<SingleDeviceSetViewModel> viewModelProvider) {
    return new MensesReminderSetFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(MensesReminderSetFragment instance) {
    // The provider is asked for a value on every call, so injecting the same fragment twice
    // replaces its viewModel with whatever the second get returns.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MensesReminderSetFragment instance,
      SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
