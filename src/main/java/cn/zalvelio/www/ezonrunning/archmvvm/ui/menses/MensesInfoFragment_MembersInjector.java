/*
 * Fills both view-model fields of a MensesInfoFragment from providers held since construction.
 * injectMembers fetches a SingleDeviceSetViewModel and then a MensesViewModel, and passes each to
 * a static setter that assigns the matching field. The setters can also be called on their own to
 * set one field without going through the providers.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.menses;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MensesViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MensesInfoFragment_MembersInjector implements MembersInjector<MensesInfoFragment> {
  private final Provider<SingleDeviceSetViewModel> viewModelProvider;

  private final Provider<MensesViewModel> mensesViewModelProvider;

  public MensesInfoFragment_MembersInjector(Provider<SingleDeviceSetViewModel> viewModelProvider,
      Provider<MensesViewModel> mensesViewModelProvider) {
    this.viewModelProvider = viewModelProvider;
    this.mensesViewModelProvider = mensesViewModelProvider;
  }

  public static MembersInjector<MensesInfoFragment> create(
      Provider<SingleDeviceSetViewModel> viewModelProvider,
      Provider<MensesViewModel> mensesViewModelProvider) {
    return new MensesInfoFragment_MembersInjector(viewModelProvider, mensesViewModelProvider);
  }

  @Override
  public void injectMembers(MensesInfoFragment instance) {
    // The device-settings model is assigned before the menses model, and each provider is queried
    // exactly once per injectMembers call.
    injectViewModel(instance, viewModelProvider.get());
    injectMensesViewModel(instance, mensesViewModelProvider.get());
  }

  // This is a plain field assignment with no null check, so a null argument leaves the field null.
  public static void injectViewModel(MensesInfoFragment instance,
      SingleDeviceSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectMensesViewModel(MensesInfoFragment instance,
      MensesViewModel mensesViewModel) {
    instance.mensesViewModel = mensesViewModel;
  }
}
