/*
 * Dagger MembersInjector for ScaleDeviceSetActivity: on every injectMembers call it asks the
 * provider for a ScaleSetViewModel and puts it in the activity's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ScaleSetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of ScaleDeviceSetActivity.
 */
public final class ScaleDeviceSetActivity_MembersInjector implements MembersInjector<ScaleDeviceSetActivity> {
  private final Provider<ScaleSetViewModel> viewModelProvider;

  public ScaleDeviceSetActivity_MembersInjector(Provider<ScaleSetViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(ScaleDeviceSetActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so a component holding its own ScaleSetViewModel can assign the field without a
   * Provider.
   */
  public static void injectViewModel(ScaleDeviceSetActivity instance, ScaleSetViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
