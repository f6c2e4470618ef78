/*
 * Fills the fragment's viewModel field from a Provider. injectMembers asks the provider for a
 * value on each call and hands it to the static injectViewModel, which can also be called
 * directly.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDefinedPlanTwoFragment_MembersInjector implements MembersInjector<UserDefinedPlanTwoFragment> {
  private final Provider<UserDefinedPlanViewModel> viewModelProvider;

  public UserDefinedPlanTwoFragment_MembersInjector(Provider<UserDefinedPlanViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<UserDefinedPlanTwoFragment> create(
      Provider<UserDefinedPlanViewModel> viewModelProvider) {
    return new UserDefinedPlanTwoFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(UserDefinedPlanTwoFragment instance) {
    // Whether repeated calls get the same instance depends on the provider's scope, not on this
    // class.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(UserDefinedPlanTwoFragment instance,
      UserDefinedPlanViewModel viewModel) {
    // Writes the package-private field directly, so this class must stay in the fragment's
    // package.
    instance.viewModel = viewModel;
  }
}
