/*
 * Sets SportCompoundDataActivity's viewModel field from the Provider given to the constructor or
 * to create; each injectMembers call takes one instance from the provider and hands it to the
 * static injectViewModel, which only assigns it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportCompoundDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportCompoundDataActivity_MembersInjector implements MembersInjector<SportCompoundDataActivity> {
  private final Provider<SportCompoundDataViewModel> viewModelProvider;

  public SportCompoundDataActivity_MembersInjector(
      Provider<SportCompoundDataViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SportCompoundDataActivity> create(
      Provider<SportCompoundDataViewModel> viewModelProvider) {
    return new SportCompoundDataActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SportCompoundDataActivity instance) {
    // The provider is asked again on every injection, so one injector can serve any number of
    // activity instances.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(SportCompoundDataActivity instance,
      SportCompoundDataViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
