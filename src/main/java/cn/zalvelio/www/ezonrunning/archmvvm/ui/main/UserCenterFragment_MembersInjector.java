/*
 * Dagger members injector that puts the two view models into a UserCenterFragment's fields.
 * injectMembers takes one instance from each provider, and the static helpers write the fields
 * directly, which works because they have package access.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunUserViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserCenterFragment_MembersInjector implements MembersInjector<UserCenterFragment> {
  private final Provider<MainViewModel> mainViewModelProvider;

  private final Provider<AgreeRunUserViewModel> userViewModelProvider;

  public UserCenterFragment_MembersInjector(Provider<MainViewModel> mainViewModelProvider,
      Provider<AgreeRunUserViewModel> userViewModelProvider) {
    this.mainViewModelProvider = mainViewModelProvider;
    this.userViewModelProvider = userViewModelProvider;
  }

  public static MembersInjector<UserCenterFragment> create(
      Provider<MainViewModel> mainViewModelProvider,
      Provider<AgreeRunUserViewModel> userViewModelProvider) {
    return new UserCenterFragment_MembersInjector(mainViewModelProvider, userViewModelProvider);
  }

  @Override
  public void injectMembers(UserCenterFragment instance) {
    // Each call gets new values from the providers; whether they are shared instances depends on
    // the component that supplied them.
    injectMainViewModel(instance, mainViewModelProvider.get());
    injectUserViewModel(instance, userViewModelProvider.get());
  }

  public static void injectMainViewModel(UserCenterFragment instance,
      MainViewModel mainViewModel) {
    instance.mainViewModel = mainViewModel;
  }

  public static void injectUserViewModel(UserCenterFragment instance,
      AgreeRunUserViewModel userViewModel) {
    instance.userViewModel = userViewModel;
  }
}
