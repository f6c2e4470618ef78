/*
 * Supplies a MensesCalenderFragment with its MensesViewModel: the provider passed to the
 * constructor or to create is kept, and injectMembers asks it for an instance on each call and
 * writes that instance straight into the fragment's mensesViewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.menses;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MensesViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MensesCalenderFragment_MembersInjector implements MembersInjector<MensesCalenderFragment> {
  private final Provider<MensesViewModel> mensesViewModelProvider;

  public MensesCalenderFragment_MembersInjector(Provider<MensesViewModel> mensesViewModelProvider) {
    this.mensesViewModelProvider = mensesViewModelProvider;
  }

  public static MembersInjector<MensesCalenderFragment> create(
      Provider<MensesViewModel> mensesViewModelProvider) {
    return new MensesCalenderFragment_MembersInjector(mensesViewModelProvider);
  }

  @Override
  public void injectMembers(MensesCalenderFragment instance) {
    // Each call does a fresh get, so whether fragments share one view model depends on the
    // provider's scope, not on this class.
    injectMensesViewModel(instance, mensesViewModelProvider.get());
  }

  public static void injectMensesViewModel(MensesCalenderFragment instance,
      MensesViewModel mensesViewModel) {
    instance.mensesViewModel = mensesViewModel;
  }
}
