package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.Fit829DialViewModel;

import dagger.MembersInjector;

public final class Fit829DialFragmentInjector implements MembersInjector<DialPickerFragment> {
  /**
   * Assigns the dial view model field directly; the fragment must expose it at package level.
   */
  public static void injectViewModel(DialPickerFragment instance, Fit829DialViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
