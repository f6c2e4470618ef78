/*
 * Fills a DialPickerFragment's viewModel field with a Fit829DialViewModel as a Dagger
 * MembersInjector, drawing the view model from a stored provider on each injectMembers call.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.Fit829DialViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Fit829DialFragmentInjector implements MembersInjector<DialPickerFragment> {
  private final Provider<Fit829DialViewModel> viewModelProvider;

  public Fit829DialFragmentInjector(Provider<Fit829DialViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(DialPickerFragment instance) {
    // Delegates to the static setter, so injection through this object and a direct setter call
    // both end in the same field write.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(DialPickerFragment instance, Fit829DialViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
