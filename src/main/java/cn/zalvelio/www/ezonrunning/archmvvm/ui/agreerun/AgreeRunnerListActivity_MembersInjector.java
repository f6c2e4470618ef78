/*
 * Fills AgreeRunnerListActivity's viewModel field with an AgreeRunFindViewModel taken from a
 * Dagger provider. The injector stores only the provider, and each injectMembers call asks it for
 * one new value. The static injectViewModel assigns the field directly, so the field must be
 * visible from this package.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunFindViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgreeRunnerListActivity_MembersInjector
    implements MembersInjector<AgreeRunnerListActivity> {
  private final Provider<AgreeRunFindViewModel> viewModelProvider;

  public AgreeRunnerListActivity_MembersInjector(
      Provider<AgreeRunFindViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<AgreeRunnerListActivity> create(
      Provider<AgreeRunFindViewModel> viewModelProvider) {
    return new AgreeRunnerListActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(AgreeRunnerListActivity instance) {
    // Each call overwrites viewModel with whatever the provider returns at that moment.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(AgreeRunnerListActivity instance,
      AgreeRunFindViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
