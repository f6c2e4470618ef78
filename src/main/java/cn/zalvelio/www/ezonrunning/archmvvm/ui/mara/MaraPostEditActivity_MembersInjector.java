/*
 * Gives MaraPostEditActivity the view model type that the detail screen also uses,
 * MaraPostDetailViewModel. injectMembers fetches it from the stored provider, and injectViewModel
 * writes it to viewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostDetailViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MaraPostEditActivity.
 */
public final class MaraPostEditActivity_MembersInjector implements MembersInjector<MaraPostEditActivity> {
  private final Provider<MaraPostDetailViewModel> viewModelProvider;

  public MaraPostEditActivity_MembersInjector(Provider<MaraPostDetailViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(MaraPostEditActivity instance) {
    // get() runs once per injection, so call injectMembers before the activity first reads
    // viewModel.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MaraPostEditActivity instance, MaraPostDetailViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
