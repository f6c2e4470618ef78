/*
 * Sets the mainViewModel field of a RunSportItemFragment for Dagger, using a MainViewModel
 * provider instead of the FindSubViewModel one used by its sibling fragments. injectMembers calls
 * the provider once per call, and the static injectMainViewModel only assigns the result,
 * overwriting whatever the field held.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunSportItemFragment_MembersInjector implements MembersInjector<RunSportItemFragment> {
  private final Provider<MainViewModel> mainViewModelProvider;

  public RunSportItemFragment_MembersInjector(Provider<MainViewModel> mainViewModelProvider) {
    this.mainViewModelProvider = mainViewModelProvider;
  }

  public static MembersInjector<RunSportItemFragment> create(
      Provider<MainViewModel> mainViewModelProvider) {
    return new RunSportItemFragment_MembersInjector(mainViewModelProvider);
  }

  @Override
  public void injectMembers(RunSportItemFragment instance) {
    injectMainViewModel(instance, mainViewModelProvider.get());
  }

  /**
   * This is a plain field write, so a caller can set the view model directly, for example with a
   * value that did not come from the provider.
   */
  public static void injectMainViewModel(RunSportItemFragment instance,
      MainViewModel mainViewModel) {
    instance.mainViewModel = mainViewModel;
  }
}
