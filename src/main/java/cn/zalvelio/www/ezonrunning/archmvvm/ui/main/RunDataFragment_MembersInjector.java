/*
 * Fills RunDataFragment's mainViewModel field. injectMembers asks the provider for an instance on
 * each call and hands it to the static injectMainViewModel, which does the plain field write.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunDataFragment_MembersInjector implements MembersInjector<RunDataFragment> {
  private final Provider<MainViewModel> mainViewModelProvider;

  public RunDataFragment_MembersInjector(Provider<MainViewModel> mainViewModelProvider) {
    this.mainViewModelProvider = mainViewModelProvider;
  }

  public static MembersInjector<RunDataFragment> create(
      Provider<MainViewModel> mainViewModelProvider) {
    return new RunDataFragment_MembersInjector(mainViewModelProvider);
  }

  @Override
  public void injectMembers(RunDataFragment instance) {
    injectMainViewModel(instance, mainViewModelProvider.get());
  }

  /**
   * Works only because mainViewModel is package-private and this class is in the same package as
   * RunDataFragment.
   */
  public static void injectMainViewModel(RunDataFragment instance, MainViewModel mainViewModel) {
    instance.mainViewModel = mainViewModel;
  }
}
