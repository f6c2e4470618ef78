/*
 * Fills MaraPostAnimActivity's viewModel. injectMembers takes a MaraPostAnimGPSLocationViewModel
 * from the provider given at construction and passes it to injectViewModel, which assigns the
 * field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostAnimGPSLocationViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MaraPostAnimActivity.
 */
public final class MaraPostAnimActivity_MembersInjector implements MembersInjector<MaraPostAnimActivity> {
  private final Provider<MaraPostAnimGPSLocationViewModel> viewModelProvider;

  public MaraPostAnimActivity_MembersInjector(Provider<MaraPostAnimGPSLocationViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(MaraPostAnimActivity instance) {
    // The provider is asked again on every call, so injecting the same activity twice replaces the
    // field with whatever get() then returns.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MaraPostAnimActivity instance, MaraPostAnimGPSLocationViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
