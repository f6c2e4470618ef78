package cn.zalvelio.www.ezonrunning.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;

import dagger.MembersInjector;

/**
 * Sets the injected view model directly on the field, so that field must not be private.
 */
public final class MainActivityInjector implements MembersInjector<MainActivity> {
  public static void injectViewModel(MainActivity instance, MainViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
