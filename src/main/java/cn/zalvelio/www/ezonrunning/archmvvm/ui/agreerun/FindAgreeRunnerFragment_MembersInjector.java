/*
 * Gives FindAgreeRunnerFragment its AgreeRunFindViewModel from a Dagger provider. The constructor
 * and create only keep the provider. Each injectMembers call fetches a value and writes it
 * straight into the fragment's package-visible viewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunFindViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindAgreeRunnerFragment_MembersInjector
    implements MembersInjector<FindAgreeRunnerFragment> {
  private final Provider<AgreeRunFindViewModel> viewModelProvider;

  public FindAgreeRunnerFragment_MembersInjector(
      Provider<AgreeRunFindViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<FindAgreeRunnerFragment> create(
      Provider<AgreeRunFindViewModel> viewModelProvider) {
    return new FindAgreeRunnerFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(FindAgreeRunnerFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Usable without an injector instance, so a caller can set the field to any view model it
   * already holds.
   */
  public static void injectViewModel(FindAgreeRunnerFragment instance,
      AgreeRunFindViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
