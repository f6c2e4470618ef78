/*
 * Fills the viewModel field of a UserDefinedPlanThreeFragment from the Provider held since
 * construction. injectMembers fetches one value from the provider per call and hands it to the
 * static injectViewModel. That method can also be called alone to set the field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of UserDefinedPlanThreeFragment.
 */
public final class UserDefinedPlanThreeFragment_MembersInjector implements MembersInjector<UserDefinedPlanThreeFragment> {
  private final Provider<UserDefinedPlanViewModel> viewModelProvider;

  public UserDefinedPlanThreeFragment_MembersInjector(Provider<UserDefinedPlanViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(UserDefinedPlanThreeFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(UserDefinedPlanThreeFragment instance, UserDefinedPlanViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
