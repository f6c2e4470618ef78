/*
 * Sets MarathonCalFragment.viewModel to a FindSubViewModel, the type EzonClassFragment also
 * receives. The value is taken from the stored provider each time injectMembers runs.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of MarathonCalFragment.
 */
public final class MarathonCalFragment_MembersInjector implements MembersInjector<MarathonCalFragment> {
  private final Provider<FindSubViewModel> viewModelProvider;

  public MarathonCalFragment_MembersInjector(Provider<FindSubViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(MarathonCalFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MarathonCalFragment instance, FindSubViewModel viewModel) {
    // The value is written straight into the field, so the fragment must keep it visible to this
    // package.
    instance.viewModel = viewModel;
  }
}
