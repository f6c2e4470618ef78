/*
 * Gives MaraPostDetailActivity its MaraPostDetailViewModel. injectMembers queries the stored
 * provider, and injectViewModel writes the result into the activity's viewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostDetailViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MaraPostDetailActivity.
 */
public final class MaraPostDetailActivity_MembersInjector implements MembersInjector<MaraPostDetailActivity> {
  private final Provider<MaraPostDetailViewModel> viewModelProvider;

  public MaraPostDetailActivity_MembersInjector(Provider<MaraPostDetailViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(MaraPostDetailActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MaraPostDetailActivity instance, MaraPostDetailViewModel viewModel) {
    // The field is assigned directly, so viewModel cannot be private in the activity, and passing
    // null leaves the field null.
    instance.viewModel = viewModel;
  }
}
