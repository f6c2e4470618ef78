/*
 * Injects a CommonViewModel into LoginActivity's viewModel field: injectMembers takes a value from
 * the stored provider on each call and hands it to the static injectViewModel, which only assigns
 * the field.
 */
package cn.zalvelio.www.ezonrunning.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivityInjector implements MembersInjector<LoginActivity> {
  private final Provider<CommonViewModel> viewModelProvider;

  public LoginActivityInjector(Provider<CommonViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(LoginActivity instance, CommonViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
