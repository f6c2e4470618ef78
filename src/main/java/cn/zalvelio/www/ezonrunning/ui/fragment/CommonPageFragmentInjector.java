package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel;

import dagger.MembersInjector;

public final class CommonPageFragmentInjector implements MembersInjector<BestScoreFragment> {
  /**
   * Assigns the common view model straight into the fragment's package-level field.
   */
  public static void injectViewModel(BestScoreFragment instance, CommonViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
