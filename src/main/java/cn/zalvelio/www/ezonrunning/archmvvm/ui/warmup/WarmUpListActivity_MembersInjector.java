/*
 * Dagger members injector that sets the activity's viewModel field from a WarmupViewModel
 * provider. injectMembers pulls one model per call and delegates to the static injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.warmup;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup.WarmupViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WarmUpListActivity_MembersInjector implements MembersInjector<WarmUpListActivity> {
  private final Provider<WarmupViewModel> viewModelProvider;

  public WarmUpListActivity_MembersInjector(Provider<WarmupViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<WarmUpListActivity> create(
      Provider<WarmupViewModel> viewModelProvider) {
    return new WarmUpListActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(WarmUpListActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Plain field assignment; the field must be visible to this package for this to compile.
   */
  public static void injectViewModel(WarmUpListActivity instance, WarmupViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
