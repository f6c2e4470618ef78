package cn.zalvelio.www.ezonrunning.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel;

import dagger.MembersInjector;

/**
 * Sets the injected view model directly on the field, so that field must not be private.
 */
public final class LoginActivityInjector implements MembersInjector<LoginActivity> {
  public static void injectViewModel(LoginActivity instance, CommonViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
