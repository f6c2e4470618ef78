/*
 * Supplies a HomeFragment with a UserDefinedPlanViewModel, a MainViewModel and a MensesViewModel
 * under Dagger's MembersInjector contract. The constructor and create take the three Providers in
 * that order and keep them in final fields. injectMembers asks each for one value and hands it to
 * a static inject method that assigns the fragment field directly.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MensesViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<UserDefinedPlanViewModel> userDefinedPlanViewModelProvider;

  private final Provider<MainViewModel> mainViewModelProvider;

  private final Provider<MensesViewModel> mensesViewModelProvider;

  public HomeFragment_MembersInjector(
      Provider<UserDefinedPlanViewModel> userDefinedPlanViewModelProvider,
      Provider<MainViewModel> mainViewModelProvider,
      Provider<MensesViewModel> mensesViewModelProvider) {
    this.userDefinedPlanViewModelProvider = userDefinedPlanViewModelProvider;
    this.mainViewModelProvider = mainViewModelProvider;
    this.mensesViewModelProvider = mensesViewModelProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<UserDefinedPlanViewModel> userDefinedPlanViewModelProvider,
      Provider<MainViewModel> mainViewModelProvider,
      Provider<MensesViewModel> mensesViewModelProvider) {
    return new HomeFragment_MembersInjector(userDefinedPlanViewModelProvider, mainViewModelProvider, mensesViewModelProvider);
  }

  /**
   * Assigns without any check, so passing null clears the fragment's field.
   */
  public static void injectMainViewModel(HomeFragment instance, MainViewModel mainViewModel) {
    instance.mainViewModel = mainViewModel;
  }

  public static void injectMensesViewModel(HomeFragment instance, MensesViewModel mensesViewModel) {
    instance.mensesViewModel = mensesViewModel;
  }

  public static void injectUserDefinedPlanViewModel(HomeFragment instance,
      UserDefinedPlanViewModel userDefinedPlanViewModel) {
    instance.userDefinedPlanViewModel = userDefinedPlanViewModel;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The plan view model is set first, then main, then menses, following the constructor's order
    // rather than the alphabetical order of the static methods above. Repeated calls replace all
    // three fields with fresh results from get.
    injectUserDefinedPlanViewModel(instance, userDefinedPlanViewModelProvider.get());
    injectMainViewModel(instance, mainViewModelProvider.get());
    injectMensesViewModel(instance, mensesViewModelProvider.get());
  }
}
