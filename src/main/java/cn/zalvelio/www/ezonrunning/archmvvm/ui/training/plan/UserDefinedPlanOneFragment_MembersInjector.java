/*
 * Sets the viewModel field of a UserDefinedPlanOneFragment from the Provider given at
 * construction. injectMembers asks the provider for one value per call and passes it on to the
 * static injectViewModel. That method can also assign the field directly.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of UserDefinedPlanOneFragment.
 */
public final class UserDefinedPlanOneFragment_MembersInjector implements MembersInjector<UserDefinedPlanOneFragment> {
  private final Provider<UserDefinedPlanViewModel> viewModelProvider;

  public UserDefinedPlanOneFragment_MembersInjector(Provider<UserDefinedPlanViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(UserDefinedPlanOneFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(UserDefinedPlanOneFragment instance, UserDefinedPlanViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
