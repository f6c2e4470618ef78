/*
 * A Dagger members injector that places a MiniAppCommonViewModel from its provider into
 * MiniAppDirectActivity's viewModel field. Nothing besides that single assignment happens.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MiniAppCommonViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MiniAppDirectActivity.
 */
public final class MiniAppDirectActivity_MembersInjector implements MembersInjector<MiniAppDirectActivity> {
  /**
   * The provider decides whether activities share one view model or get one each.
   */
  private final Provider<MiniAppCommonViewModel> viewModelProvider;

  public MiniAppDirectActivity_MembersInjector(Provider<MiniAppCommonViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(MiniAppDirectActivity instance) {
    // get() is called on every injectMembers call, once for each activity instance.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so a view model can be set on an activity directly, bypassing the provider.
   */
  public static void injectViewModel(MiniAppDirectActivity instance, MiniAppCommonViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
