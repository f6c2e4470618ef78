/*
 * Fills the viewModel field of a UserDefinedPlanFourFragment from the Provider kept since
 * construction. Each injectMembers call pulls one value from the provider and passes it to the
 * static injectViewModel. That method can also be used alone to assign the field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of UserDefinedPlanFourFragment.
 */
public final class UserDefinedPlanFourFragment_MembersInjector implements MembersInjector<UserDefinedPlanFourFragment> {
  private final Provider<UserDefinedPlanViewModel> viewModelProvider;

  public UserDefinedPlanFourFragment_MembersInjector(Provider<UserDefinedPlanViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(UserDefinedPlanFourFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(UserDefinedPlanFourFragment instance, UserDefinedPlanViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
