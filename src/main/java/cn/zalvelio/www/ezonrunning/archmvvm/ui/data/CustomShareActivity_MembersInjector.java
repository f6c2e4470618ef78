/*
 * A Dagger members injector that assigns a SportDataViewModel from its provider to
 * CustomShareActivity's viewModel field. That single assignment is all injection does.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of CustomShareActivity.
 */
public final class CustomShareActivity_MembersInjector implements MembersInjector<CustomShareActivity> {
  /**
   * The provider's scope decides whether this activity shares its view model with other injected
   * classes.
   */
  private final Provider<SportDataViewModel> viewModelProvider;

  public CustomShareActivity_MembersInjector(Provider<SportDataViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(CustomShareActivity instance) {
    // get() is called once per injection, during the activity's initView.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so a caller can set the field with any view model directly.
   */
  public static void injectViewModel(CustomShareActivity instance, SportDataViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
