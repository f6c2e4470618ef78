/*
 * Fills SportDetailBaseActivity's viewModel field with a SportDataViewModel, fetching one instance
 * from the stored Provider per injectMembers call and passing it to the static injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportDetailBaseActivity_MembersInjector implements MembersInjector<SportDetailBaseActivity> {
  private final Provider<SportDataViewModel> viewModelProvider;

  public SportDetailBaseActivity_MembersInjector(Provider<SportDataViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SportDetailBaseActivity> create(
      Provider<SportDataViewModel> viewModelProvider) {
    return new SportDetailBaseActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SportDetailBaseActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(SportDetailBaseActivity instance,
      SportDataViewModel viewModel) {
    // Plain field write with no null check; since the parameter type is the base activity,
    // subclass instances are filled through the same field.
    instance.viewModel = viewModel;
  }
}
